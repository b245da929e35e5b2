/*
 * Opens a confirm dialog for one album row. YES hands off to ConfirmDeleteListener, which reads
 * the adapter and position from this object, and NO only closes the dialog.
 */
package heli.appzone.status.videostatus2020.adapter;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

class DeleteClickListener implements View.OnClickListener {
    final AlbumAdapter adapter;
    /**
     * The list position at bind time, not a data index; ConfirmDeleteListener converts it with
     * toDataIndex.
     */
    final int position;

    DeleteClickListener(AlbumAdapter albumAdapter, int i) {
        this.adapter = albumAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.activity);
        builder.setTitle("Confirm Delete...");
        builder.setMessage("Are you really want to Delete?");
        builder.setPositiveButton("YES", new ConfirmDeleteListener(this));
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.show();
    }
}
