package heli.appzone.status.videostatus2020.adapter;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Holds the row position from bind time and opens a confirmation dialog. Nothing is deleted until
 * the YES listener runs.
 */
class DeleteClickListener implements View.OnClickListener {
    final AlbumAdapter adapter;
    final int position;

    DeleteClickListener(AlbumAdapter albumAdapter, int i) {
        this.adapter = albumAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.activity);
        builder.b("Confirm Delete...");
        builder.a("Are you really want to Delete?");
        builder.b("YES", new ConfirmDeleteListener(this));
        builder.a("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.c();
    }
}
