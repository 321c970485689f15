/*
 * Shows the PNG whose absolute path arrives in the "FinalImage" extra and offers to send it with
 * ACTION_SEND, either to one of three fixed packages or through an open chooser. The path is read
 * from the intent again for the preview and for each share, and a FileProvider with authority
 * package name + ".provider" turns it into a content URI. The done button restarts StartActivity
 * as the only task; back just finishes.
 */
package com.syneno.photoeffects.bgerraseer.activites;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.syneno.photoeffects.bgerraseer.R;
import com.syneno.photoeffects.bgerraseer.StartActivity;
import com.syneno.photoeffects.bgerraseer.utils.AdUtils;

import java.io.File;

public class ShareViewActivity extends AppCompatActivity {
    TextView doneTxt;
    ImageView finalMainImage;
    ImageView iv_back;
    ImageView ivfacebook;
    ImageView ivinastagram;
    ImageView ivmore;
    ImageView ivwhatsapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        FrameLayout adsLayout = findViewById(R.id.adsLayout);
        this.doneTxt = findViewById(R.id.homeClick);
        this.ivwhatsapp = findViewById(R.id.iv_whatsapp);
        this.ivfacebook = findViewById(R.id.iv_facebook);
        this.ivinastagram = findViewById(R.id.iv_inastagram);
        this.ivmore = findViewById(R.id.iv_more);
        this.iv_back = findViewById(R.id.iv_back);
        this.finalMainImage = findViewById(R.id.iv_finalImageview);
        try {
            // A missing extra makes new File(null) throw; the catch lets the screen open anyway,
            // with no preview.
            this.finalMainImage.setImageURI(Uri.fromFile(new File(getIntent().getStringExtra("FinalImage"))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.doneTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(ShareViewActivity.this.getApplicationContext(), StartActivity.class);
                // NEW_TASK with CLEAR_TASK drops the editor and share screens, so back from the
                // start screen does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ShareViewActivity.this.startActivity(intent);
                ShareViewActivity.this.finish();
            }
        });
        this.ivwhatsapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ShareViewActivity.this.shareImage("ivwhatsapp");
            }
        });
        this.ivfacebook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ShareViewActivity.this.shareImage("ivfacebook");
            }
        });
        this.ivinastagram.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ShareViewActivity.this.shareImage("instagram");
            }
        });
        this.ivmore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ShareViewActivity.this.shareImage("");
            }
        });
        this.iv_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ShareViewActivity.this.finish();
            }
        });
        AdUtils.getInstance().LoadInterstitialShowDialog(this, 3);
    }

    public void shareImage(String type) {
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured paths.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(getIntent().getStringExtra("FinalImage")));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, "Hey please check this awesome application \nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        intent.setType("image/png");
        // 65535 marks "no match". Each hash comparison only narrows the candidates, and equals
        // confirms the string before c is set, so any other type, such as the "" from the more
        // button, keeps 65535.
        char c = 65535;
        int hashCode = type.hashCode();
        if (hashCode != -1488180493) {
            if (hashCode != -50529857) {
                if (hashCode == 28903346 && type.equals("instagram")) {
                    c = 2;
                }
            } else if (type.equals("ivwhatsapp")) {
                c = 0;
            }
        } else if (type.equals("ivfacebook")) {
            c = 1;
        }
        // setPackage limits the chooser to one package. The no-match case sets no package, so
        // every app that accepts image/png is offered.
        if (c == 0) {
            intent.setPackage("com.whatsapp");
            startActivity(Intent.createChooser(intent, "Share with"));
        } else if (c == 1) {
            intent.setPackage("com.facebook.katana");
            startActivity(Intent.createChooser(intent, "Share with"));
        } else if (c != 2) {
            startActivity(Intent.createChooser(intent, "Share with"));
        } else {
            intent.setPackage("com.instagram.android");
            startActivity(Intent.createChooser(intent, "Share with"));
        }
    }
}
