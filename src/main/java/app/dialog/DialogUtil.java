/*
 * Shows and dismisses Dialog instances defensively: failures are caught and reported as false or
 * ignored rather than thrown. Both paths check attached-dialog windows against a finishing
 * Activity before acting, and a successful dismissal also strips the dialog's listeners through
 * the shared instance. Logging runs only when DEBUG is true, and TAG is empty otherwise.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public final class DialogUtil {
   public static final boolean DEBUG = false;
   public static final DialogUtil instance = new DialogUtil();
   public static final String TAG = DEBUG ? DialogUtil.class.getSimpleName() : "";


   public static final boolean showDialog(Dialog dialog) {
      if (DEBUG) {
         Log.d(TAG, "showDialog() called with: dialog = [" + dialog + "]");
      }


      if (dialog == null) {
         return false;
      }
      try {
         if (dialog.getWindow() == null) {
            return false;
         }


         // dialogs of this window type are only shown while their activity is alive
         boolean isWindowManagerDialog = dialog.getWindow().getAttributes().type == WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
         // Only one ContextWrapper layer is unwrapped; if that base context is not an Activity, or
         // the Activity is finishing, the dialog is not shown.
         if (isWindowManagerDialog) {
            Context topActivity = dialog.getContext();
            if (topActivity instanceof ContextWrapper) {
               topActivity = ((ContextWrapper) topActivity).getBaseContext();
            }



            if (!(topActivity instanceof Activity) || ((Activity) topActivity).isFinishing()) {
               return false;
            }
         }

         // An already-showing dialog returns false, so a second show call does nothing and reports
         // failure.
         if (dialog.isShowing()) {
            return false;
         }

         dialog.show();
         return true;
      } catch (Throwable e) {
      }

      // Reached only when something inside the try threw.
      return false;
   }


   public static final void dismissDialog(Dialog dialog) {
      if (DEBUG) {
         Log.d(TAG, "dismissDialog() called with: dialog = [" + dialog + "]");
      }


      if (dialog != null) {
         try {
            Window window = dialog.getWindow();

            // A null window throws here and the catch below swallows it, leaving the dialog as it
            // was.
            boolean isWindowManagerDialog = window.getAttributes().type == WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            if (isWindowManagerDialog) {
               Context topActivity = dialog.getContext();
               if (topActivity instanceof ContextWrapper) {
                  topActivity = ((ContextWrapper) topActivity).getBaseContext();
               }


               // Unlike showDialog, a base context that is not an Activity does not block
               // dismissal; only a finishing Activity does.
               if (topActivity instanceof Activity && ((Activity) topActivity).isFinishing()) {
                  return;
               }
            }

            if (dialog.isShowing()) {
               dialog.dismiss();
               // Listeners are cleared only after an actual dismissal; a dialog that was not
               // showing keeps them.
               instance.destroyDialog(dialog);
            }
         } catch (Throwable e) {
         }

      }
   }

   /**
    * Clears the dismiss, show, key and cancel listeners so the dialog no longer calls back into
    * its owner; a null dialog is ignored.
    */
   public final void destroyDialog(Dialog dialog) {
      if (DEBUG) {
         Log.d(TAG, "destroy() called with: dialog = [" + dialog + "]");
      }


      if (dialog == null) {
         return;
      }
      dialog.setOnDismissListener(null);
      dialog.setOnShowListener(null);
      dialog.setOnKeyListener(null);
      dialog.setOnCancelListener(null);
   }

}
