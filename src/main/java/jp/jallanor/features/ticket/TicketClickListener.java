/*
 * Click listener for the ticket screen. The type passed at construction fixes its action, so one
 * class can serve several buttons. It works on the fragment it holds and keeps no other state.
 */
package jp.jallanor.features.ticket;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

import jp.jallanor.features.login.LoginWebViewActivity;

public final class TicketClickListener implements View.OnClickListener {
   public final int type;
   public final TicketFragment fragment;

   public TicketClickListener(TicketFragment fragment, int type) {
      this.type = type;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      // Type 0 reloads the account info; any other type opens the login screen.
      switch(type){
         case 0: {
            TicketFragment fragment = this.fragment;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            TicketViewModel viewModel = fragment.getViewModel();
            // Throws NullPointerException when the fragment returns no view model, before
            // getAccountInfo can run.
            Objects.requireNonNull(viewModel);
            viewModel.getAccountInfo();
            return;
         }
         default: {
            Fragment fragment = this.fragment;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            // requireContext throws IllegalStateException when the fragment is not attached to a
            // context, so the click must arrive while it is shown.
            fragment.startActivity(new Intent(fragment.requireContext(), LoginWebViewActivity.class));
            return;
         }
      }
   }
}
