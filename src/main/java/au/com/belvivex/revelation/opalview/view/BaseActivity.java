/*
 * Base screen that shows a blocking "Loading" progress dialog and swaps it for an error alert.
 * Subclasses call showProgress before work, then either dismissProgress or showErrorMessage when
 * the work ends.
 */
package au.com.belvivex.revelation.opalview.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Holds only the dialog from the latest showProgress call, and is null until the first one.
     */
    private ProgressDialog progressDialog;

    public void showErrorMessage(String errorMessage) {
        // Clears any spinner first so the alert is not left behind it.
        dismissProgress();

        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage(errorMessage)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    public void dismissProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    public void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}
