/*
 * Supplies a single login row whose button runs the callback given at construction. The row count
 * is always one, whatever the data.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoginButtonAdapter extends RecyclerView.Adapter {
    public final Function0<Unit> onLoginClick;

    public LoginButtonAdapter(Function0<Unit> action) {
        onLoginClick = action;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LoginButtonHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reading_login, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LoginButtonHolder holder = (LoginButtonHolder) viewHolder;

        // The listener is set again on every bind, and each new one replaces the one set before on
        // the same button.
        holder.loginButton.setOnClickListener(view -> onLoginClick.invoke());
    }

    @Override
    public int getItemCount() {
        // A fixed count of one means this adapter is meant to be joined with others, for example
        // in a ConcatAdapter, rather than used for a list.
        return 1;
    }

    public static final class LoginButtonHolder extends RecyclerView.ViewHolder {
        public final TextView loginButton;

        public LoginButtonHolder(View view) {
            super(view);

            View findViewById = view.findViewById(R.id.login_button);

            loginButton = (TextView) findViewById;
        }
    }
}
