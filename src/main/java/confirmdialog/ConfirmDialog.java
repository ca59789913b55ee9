package confirmdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import filemanager.master.com.filemanger.R;

/**
 * Asks the user to confirm deleting the selected files.
 */
public class ConfirmDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public static class Builder {
        private AlertDialog.Builder builder;
        private OnConfirmListener onConfirmListener;

        public Builder(Context context) {
            this.builder = new AlertDialog.Builder(context);
        }

        public Builder withTitle() {
            builder.setTitle(R.string.confirm_delete_title);
            return this;
        }

        public Builder withMessage() {
            builder.setMessage(R.string.confirm_delete_message);
            return this;
        }

        public Builder withConfirmButton() {
            builder.setPositiveButton(R.string.confirm_delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onConfirmListener.onConfirm();
                }
            });
            return this;
        }

        public Builder withCancelButton() {
            builder.setNegativeButton(R.string.cancel, null);
            return this;
        }

        public Builder setOnConfirmListener(OnConfirmListener listener) {
            this.onConfirmListener = listener;
            return this;
        }

        public void show() {
            builder.show();
        }
    }
}
