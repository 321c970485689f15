/*
 * Starts the gallery picker from the home screen's pick button and, when the user returns with a
 * photo, decodes it through MediaStore, stores it in Glob_Nature.bitmap and only then starts
 * Erase_Nature. The request code ties the returned result to this pick, and a failed decode keeps
 * the user on this screen with a toast.
 */
package com.syneno.photoeffects.bgerraseer;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

/**
 * The home screen: picks a photo from the gallery, hands it on in Glob_Nature.bitmap and opens
 * the eraser.
 */
public class StartActivity extends AppCompatActivity {
    /**
     * Request code sent with startActivityForResult and checked in onActivityResult; a result
     * carrying any other code is ignored.
     */
    protected static final int SELECT_Img = 222;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                startActivityForResult(Intent.createChooser(photoPickerIntent, "Select File"), SELECT_Img);
            }
        });
    }

    /**
     * Only a picked photo opens the eraser; a cancelled pick changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == SELECT_Img && data != null && data.getData() != null) {
            try {
                // getBitmap decodes synchronously on the main thread, and the field is written
                // before startActivity so the bitmap is already in place when the eraser opens.
                Glob_Nature.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                startActivity(new Intent(this, Erase_Nature.class));
            } catch (IOException e) {
                // On a read error the assignment above never happens, so Glob_Nature.bitmap keeps
                // its earlier value and no activity starts.
                e.printStackTrace();
                Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
