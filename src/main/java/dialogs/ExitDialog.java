/*
 * A confirmation dialog fragment that turns each way it can close into one boolean for a listener:
 * the positive button gives true, and the negative button, back or a tap outside give false. The
 * listener lives only in a field set from outside and is not kept in saved state, so a recreated
 * fragment reports nothing until setListener is called again.
 */
package dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zensarel.fmradio.R;

/** Asks whether to leave the app and hands the answer to its ExitDialogListener. */
public class ExitDialog extends DialogFragment {
    private ExitDialogListener listener;

    public void setListener(ExitDialogListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.exit_message)
                .setPositiveButton(R.string.exit_yes, (dialog, which) -> answer(true))
                .setNegativeButton(R.string.exit_no, (dialog, which) -> answer(false))
                .create();
    }

    /** Back or a tap outside the dialog stays, as "No" does. */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        answer(false);
    }

    /**
     * Every outcome reaches the listener through here. The buttons dismiss rather than cancel, so
     * each close answers once. With no listener set, the answer is dropped.
     */
    private void answer(boolean exit) {
        if (listener != null) listener.onDialogResult(this, exit);
    }

    public interface ExitDialogListener {
        void onDialogResult(DialogFragment dialog, boolean exit);
    }
}
