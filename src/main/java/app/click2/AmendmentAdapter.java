/*
 * Shows a list of strings in a RecyclerView, one row per string, with each row inflated from the
 * amendment item layout and the string put into its text view. The adapter keeps a reference to
 * the list it was given and reads it on every count and bind.
 */
package app.click2;

import android.view.LayoutInflater;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

public final class AmendmentAdapter extends RecyclerView.Adapter<AmendmentAdapter.AmendmentHolder> {

    public final Context context;
    public final List<String> amendments;

    public AmendmentAdapter(Context context, List<String> list) {
        this.context = context;
        this.amendments = list;
    }

    @Override
    public void onBindViewHolder(AmendmentHolder holder, int position) {
        holder.amendmentText.setText(this.amendments.get(position));
    }

    @Override
    public AmendmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AmendmentHolder(LayoutInflater.from(this.context).inflate(R.layout.item_amendment, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.amendments.size();
    }

    public final class AmendmentHolder extends RecyclerView.ViewHolder {
        public final TextView amendmentText;

        public AmendmentHolder(View view) {
            super(view);
            // If a view with this id is not a TextView, the cast fails when the holder is built.
            // If the id is absent, the field is null and binding fails.
            View amendmentView = view.findViewById(R.id.amendment_text);
            this.amendmentText = (TextView) amendmentView;
        }
    }
}
