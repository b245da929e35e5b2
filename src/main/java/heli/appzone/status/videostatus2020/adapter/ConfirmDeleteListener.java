/*
 * Runs when the user confirms a delete. It finds the row's file through the adapter's toDataIndex,
 * deletes it, reports the result in a toast, drops the list entry once the file no longer exists,
 * then refreshes the adapter and closes the dialog.
 */
package heli.appzone.status.videostatus2020.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import heli.appzone.status.videostatus2020.model.VideoItem;

import java.io.File;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener deleteListener;

    ConfirmDeleteListener(DeleteClickListener deleteClickListener) {
        this.deleteListener = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String videoPath = this.deleteListener.adapter.items.get(this.deleteListener.adapter.toDataIndex(this.deleteListener.position)).getPath();
        File file = new File(videoPath);
        // A file that is already missing gets no toast but still reaches the removal step.
        if (file.exists()) {
            Activity activity;
            String str;
            if (file.delete()) {
                activity = this.deleteListener.adapter.activity;
                str = "Video Deleted!!";
            } else {
                activity = this.deleteListener.adapter.activity;
                str = "Video Not Deleted";
            }
            Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
        }
        // The entry is removed from the list once its file is gone, whether it was deleted or
        // already missing.
        if (!file.exists()) {
            this.deleteListener.adapter.items.remove(this.deleteListener.adapter.toDataIndex(this.deleteListener.position));
        }
        // Runs even when deletion failed, so the list is redrawn either way.
        this.deleteListener.adapter.notifyDataSetChanged();
        dialogInterface.cancel();
    }
}
