/*
 * When run, shows the intent's "msg" extra as a toast; it must run on a thread with a Looper, such
 * as the main thread.
 */
package app.popinfo2;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class ToastRunnable implements Runnable
{
    public final Context context;
    public final Intent intent;

    public ToastRunnable(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override // java.lang.Runnable
    public void run() {
        Toast.makeText(this.context, this.intent.getStringExtra("msg"), 1).show();
    }
}
