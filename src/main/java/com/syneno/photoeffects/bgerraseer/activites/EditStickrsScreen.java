/*
 * Runs the sticker editor: the photo from Glob_Nature.bitmap sits over a background from the
 * bundled "bg" assets, and bitmap stickers from asset folders or CreateFontActivity are added as
 * ImageSticker children of mContentRootView. A bottom-menu tap sets stickerType, which starts at 0
 * and decides what a later tap in the sticker list does. imageSticker is the sticker being edited;
 * the flip, color and opacity tools act on it. current_bitmap and curr_opacity hold its state from
 * when it was selected, for the cancel button. Saving renders the whole root view to a PNG and
 * opens ShareViewActivity with the file path.
 */
package com.syneno.photoeffects.bgerraseer.activites;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.myandroid.views.MultiTouchListener;
import com.syneno.photoeffects.bgerraseer.Glob_Nature;
import com.syneno.photoeffects.bgerraseer.R;
import com.syneno.photoeffects.bgerraseer.adapters.BottomMenuAdapter;
import com.syneno.photoeffects.bgerraseer.adapters.BottomMenuClickLister;
import com.syneno.photoeffects.bgerraseer.adapters.RecycropAdapter;
import com.syneno.photoeffects.bgerraseer.adapters.StickerItemClickLister;
import com.syneno.photoeffects.bgerraseer.adapters.SuitListAdapter;
import com.syneno.photoeffects.bgerraseer.utils.Constant;
import com.syneno.photoeffects.bgerraseer.views.ImageSticker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class EditStickrsScreen extends AppCompatActivity implements BottomMenuClickLister, StickerItemClickLister, View.OnClickListener, RecycropAdapter.PositionClicked3 {
    /**
     * Request code for the gallery pick, matched in onActivityResult; the font screen uses the
     * literal 1111 instead.
     */
    protected static final int SELECT_Img = 221;
    Bitmap bitmap;
    LinearLayout bottom_relative2_sixpacks;
    LinearLayout color_sixpacks;
    Context context;
    public boolean curr_flip;
    public Bitmap current_bitmap;
    LinearLayout flip_sixpacks;
    ImageSticker imageSticker;
    ImageView iv_background;
    ImageView iv_police_img;
    ImageView iv_save;
    LinearLayout lin_bottom_menu;
    RelativeLayout mContentRootView;
    BottomMenuAdapter menuListAdapter;
    ImageView no_sixpacks;
    SeekBar opacity_seekbar_sixpacks;
    LinearLayout opacity_sixpacks;
    RecyclerView pick_color_sixpacks;
    int[] rainbow;
    RecyclerView recycler_menu_bottom;
    RecyclerView recycler_stickers;
    RecycropAdapter recycropAdapter;
    private Bitmap result;
    LinearLayout seekbar_opacity_radius1_sixpacks;
    SuitListAdapter suitListAdapter;
    ImageView yes_sixpacks;
    /**
     * Index into bg of the shown background; onStickerListClick writes the tapped position here
     * for every sticker type.
     */
    public int background_position = 0;
    /**
     * The three asset lists are filled in onCreate, each ordered by asset path as getAssetList
     * returns them.
     */
    public ArrayList<Bitmap> bg = new ArrayList<>();
    public ArrayList<Bitmap> capsList = new ArrayList<>();
    public ArrayList<Bitmap> textQuoteList = new ArrayList<>();
    /**
     * 0 backgrounds, 1 gallery background, 2 caps, 3 text quotes, 4 mirrored photo, 5 font
     * sticker, as set in onBottomMenuClick.
     */
    public int stickerType = 0;
    /**
     * Incremented before each use, so the first sticker gets id 2, the next 3, and so on.
     */
    public int count = 1;
    /**
     * Opacity of the selected sticker when it was selected, put back by the cancel button together
     * with current_bitmap.
     */
    public float curr_opacity = 100.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_editor);
        this.context = this;
        // The lists load before Init because Init shows bg.get(0) at its end; an empty "bg" folder
        // makes that call throw.
        this.bg = getAssetList(getApplicationContext(), "bg");
        this.capsList = getAssetList(getApplicationContext(), "caps");
        this.textQuoteList = getAssetList(getApplicationContext(), "textquote");
        Init();
    }

    private void Init() {
        this.mContentRootView = findViewById(R.id.mContentRootView);
        this.iv_police_img = findViewById(R.id.iv_police_img);
        this.iv_background = findViewById(R.id.iv_background);
        this.bottom_relative2_sixpacks = findViewById(R.id.bottom_relative2_sixpacks);
        this.lin_bottom_menu = findViewById(R.id.lin_bottom_menu);
        this.yes_sixpacks = findViewById(R.id.yes_sixpacks);
        this.no_sixpacks = findViewById(R.id.no_sixpacks);
        this.seekbar_opacity_radius1_sixpacks = findViewById(R.id.seekbar_opacity_radius1_sixpacks);
        this.pick_color_sixpacks = findViewById(R.id.pick_color_sixpacks);
        this.opacity_seekbar_sixpacks = findViewById(R.id.opacity_seekbar_sixpacks);
        this.iv_save = findViewById(R.id.iv_save);
        this.flip_sixpacks = findViewById(R.id.flip_sixpacks);
        this.color_sixpacks = findViewById(R.id.color_sixpacks);
        this.opacity_sixpacks = findViewById(R.id.opacity_sixpacks);
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
        // The photo comes only from the static Glob_Nature.bitmap; the mirror action at menu
        // position 5 reads its width and height, so it needs this to be non-null.
        this.bitmap = Glob_Nature.bitmap;
        this.iv_police_img.setImageBitmap(this.bitmap);
        this.iv_police_img.setOnTouchListener(new MultiTouchListener());
        setUpBottomMenu();
        setStickerList();
        // Returning true consumes every touch that reaches the root itself; any such touch
        // deselects all stickers, closes the sticker tools and brings back the main menu.
        this.mContentRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditStickrsScreen.this.setDesable();
                return true;
            }
        });
        this.mContentRootView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditStickrsScreen.this.setDesable();
            }
        });
        this.yes_sixpacks.setOnClickListener(this);
        this.no_sixpacks.setOnClickListener(this);
        this.flip_sixpacks.setOnClickListener(this);
        this.color_sixpacks.setOnClickListener(this);
        this.opacity_sixpacks.setOnClickListener(this);
        this.iv_save.setOnClickListener(this);
        this.opacity_seekbar_sixpacks.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Divides by 255, the reverse of the *255 used when a sticker is selected;
                // progress 128 gives about 0.502.
                EditStickrsScreen.this.imageSticker.setOpacity(progress / 255.0f);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The same array goes to RecycropAdapter, so the position passed to EffectsClick1 indexes
        // the color that was shown.
        this.rainbow = this.context.getResources().getIntArray(R.array.lip_items1);
        this.recycropAdapter = new RecycropAdapter(this.context, this.rainbow);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.pick_color_sixpacks.setLayoutManager(manager);
        this.recycropAdapter.setPositionClicked3(this);
        this.pick_color_sixpacks.setAdapter(this.recycropAdapter);
        this.iv_background.setImageBitmap(this.bg.get(this.background_position));
    }

    /**
     * Both tool panels are hidden first, so at most one is open afterwards. 0 flips the current
     * sticker at once and shows the sticker toolbar, 1 opens the color picker, 2 the opacity
     * slider; any other value leaves both hidden.
     */
    public void setStickerManu(int view) {
        this.pick_color_sixpacks.setVisibility(View.GONE);
        this.seekbar_opacity_radius1_sixpacks.setVisibility(View.GONE);
        if (view != 0) {
            if (view != 1) {
                if (view == 2) {
                    this.seekbar_opacity_radius1_sixpacks.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            this.pick_color_sixpacks.setVisibility(View.VISIBLE);
        } else if (this.imageSticker != null) {
            this.imageSticker.flipHorizontally();
            if (this.bottom_relative2_sixpacks.getVisibility() == View.GONE) {
                this.bottom_relative2_sixpacks.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the screen to its idle state: no sticker selected, sticker tools closed, main menu
     * shown.
     */
    public void setDesable() {
        disableall();
        if (this.pick_color_sixpacks.getVisibility() == View.VISIBLE) {
            this.pick_color_sixpacks.setVisibility(View.GONE);
        }
        if (this.seekbar_opacity_radius1_sixpacks.getVisibility() == View.VISIBLE) {
            this.seekbar_opacity_radius1_sixpacks.setVisibility(View.GONE);
        }
        if (this.bottom_relative2_sixpacks.getVisibility() == View.VISIBLE) {
            this.bottom_relative2_sixpacks.setVisibility(View.GONE);
        }
        if (this.lin_bottom_menu.getVisibility() == View.GONE) {
            this.lin_bottom_menu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The order of Constant.getEditBottomMenuList fixes the positions that onBottomMenuClick
     * switches on.
     */
    public void setUpBottomMenu() {
        this.recycler_menu_bottom = findViewById(R.id.recycler_bottom_menu);
        this.recycler_menu_bottom.setHasFixedSize(true);
        this.recycler_menu_bottom.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        this.recycler_menu_bottom.setLayoutManager(manager);
        this.menuListAdapter = new BottomMenuAdapter(getApplicationContext());
        this.menuListAdapter.setClickListener(this);
        this.recycler_menu_bottom.setAdapter(this.menuListAdapter);
        this.menuListAdapter.addData(Constant.getEditBottomMenuList());
        this.menuListAdapter.notifyDataSetChanged();
    }

    /**
     * No items are added here; onBottomMenuClick fills the adapter with the list for the chosen
     * menu entry.
     */
    public void setStickerList() {
        this.recycler_stickers = findViewById(R.id.recycler_sticker_list);
        this.recycler_stickers.setHasFixedSize(true);
        this.recycler_stickers.setNestedScrollingEnabled(false);
        this.recycler_stickers.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        this.suitListAdapter = new SuitListAdapter(getApplicationContext(), true);
        this.suitListAdapter.setClickListener(this);
        this.recycler_stickers.setAdapter(this.suitListAdapter);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.color_sixpacks:
                setStickerManu(1);
                return;
            case R.id.flip_sixpacks:
                setStickerManu(0);
                return;
            case R.id.iv_save:
                // Runs as an AsyncTask so that a progress dialog covers the capture and file
                // write.
                new saveImageStorage().execute();
                return;
            case R.id.no_sixpacks:
                // Cancel: puts back the bitmap and opacity saved when the sticker was selected,
                // then removes that sticker view from the root.
                if (this.imageSticker != null) {
                    this.imageSticker.changeBitmap(this.current_bitmap);
                    this.imageSticker.setOpacity(this.curr_opacity);
                }
                this.mContentRootView.removeView(this.imageSticker);
                setDesable();
                return;
            case R.id.opacity_sixpacks:
                setStickerManu(2);
                return;
            case R.id.yes_sixpacks:
                setDesable();
                return;
            default:
                return;
        }
    }

    @Override
    public void onBottomMenuClick(View view, int position) {
        this.recycler_stickers.setVisibility(View.VISIBLE);
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (position != 3) {
                        if (position != 4) {
                            if (position == 5) {
                                this.recycler_stickers.setVisibility(View.GONE);
                                this.stickerType = 4;
                                Bitmap src = this.bitmap;
                                int width = src.getWidth();
                                int height = src.getHeight();
                                Matrix matrix = new Matrix();
                                // Scaling x by -1 mirrors the photo left to right; createBitmap
                                // keeps the size, so a 400x300 photo stays 400x300 with column x
                                // moved to 399-x, and a second tap restores the original
                                // orientation.
                                matrix.postScale(-1.0f, 1.0f);
                                this.bitmap = Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
                                this.iv_police_img.setImageBitmap(this.bitmap);
                                return;
                            }
                            return;
                        }
                        this.recycler_stickers.setVisibility(View.GONE);
                        this.stickerType = 5;
                        // Request code 1111 brings the result back to onActivityResult, which adds
                        // CreateFontActivity's bitmap as a sticker.
                        startActivityForResult(new Intent(getApplicationContext(), CreateFontActivity.class), 1111);
                    } else {
                        this.stickerType = 3;
                        this.suitListAdapter.addData(this.textQuoteList);
                        this.suitListAdapter.notifyDataSetChanged();
                    }
                } else {
                    this.stickerType = 2;
                    this.suitListAdapter.addData(this.capsList);
                    this.suitListAdapter.notifyDataSetChanged();
                }
            } else {
                this.stickerType = 1;
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                startActivityForResult(Intent.createChooser(photoPickerIntent, "Select File"), SELECT_Img);
                this.recycler_stickers.setVisibility(View.GONE);
            }
        } else {
            this.stickerType = 0;
            this.suitListAdapter.addData(this.bg);
            this.suitListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStickerListClick(View view, int position) {
        // position indexes the list that the last menu tap loaded; types 1, 4 and 5 hide the list,
        // and a tap under them changes nothing beyond background_position.
        this.background_position = position;
        if (this.stickerType == 0) {
            this.iv_background.setImageBitmap(this.bg.get(position));
        } else if (this.stickerType != 1) {
            if (this.stickerType == 2) {
                addSticker1(this.capsList.get(position));
            } else if (this.stickerType == 3) {
                addSticker1(this.textQuoteList.get(position));
            }
        }
    }

    /**
     * Adds a bitmap as a new selected sticker and records its bitmap, opacity and flip for cancel.
     */
    public void addSticker1(Bitmap newImage) {
        // Deselects the existing stickers first, so only the new one is in the touch state.
        disableall();
        final ImageSticker sticker = new ImageSticker(getApplicationContext(), newImage);
        this.mContentRootView.addView(sticker);
        // Raises the root view above its siblings in its parent, so the new sticker is not drawn
        // under them.
        this.mContentRootView.bringToFront();
        this.count++;
        sticker.setId(this.count);
        setCurrentEdit(sticker);
        // Requests a redraw and relayout so the added child appears at once.
        this.mContentRootView.invalidate();
        this.mContentRootView.requestLayout();
        this.mContentRootView.postInvalidate();
        this.imageSticker = sticker;
        sticker.setOperationListener(new ImageSticker.OperationListener() {
            @Override
            public void onDeleteClick() {
                EditStickrsScreen.this.setDesable();
            }
        });
        this.current_bitmap = sticker.getMainBitmap();
        this.curr_opacity = sticker.getOpacity();
        this.curr_flip = sticker.getFlip();
        sticker.setisIntouch(true);
        sticker.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only a sticker that was not already selected deselects the others and takes a
                // new snapshot; tapping the selected sticker again keeps the snapshot from its
                // first selection, so cancel reverts every edit made since then.
                if (!sticker.getIsInTouch()) {
                    EditStickrsScreen.this.disableall();
                    sticker.setisIntouch(true);
                    EditStickrsScreen.this.current_bitmap = sticker.getMainBitmap();
                    EditStickrsScreen.this.curr_opacity = sticker.getOpacity();
                    EditStickrsScreen.this.curr_flip = sticker.getFlip();
                }
                EditStickrsScreen.this.imageSticker = sticker;
                if (EditStickrsScreen.this.imageSticker != null) {
                    // Opacity 0.5 becomes progress 127 after truncation; setting it fires
                    // onProgressChanged, which writes 127/255, about 0.498, back to the sticker.
                    EditStickrsScreen.this.opacity_seekbar_sixpacks.setProgress((int) (sticker.getOpacity() * 255.0f));
                }
                if (EditStickrsScreen.this.bottom_relative2_sixpacks.getVisibility() == View.GONE) {
                    EditStickrsScreen.this.bottom_relative2_sixpacks.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setCurrentEdit(ImageSticker sticker) {
        this.imageSticker = sticker;
    }

    /**
     * Children that are not ImageSticker are skipped, so the photo and background are not
     * affected.
     */
    public void disableall() {
        for (int i = 0; i < this.mContentRootView.getChildCount(); i++) {
            if (this.mContentRootView.getChildAt(i) instanceof ImageSticker) {
                ImageSticker child = (ImageSticker) this.mContentRootView.getChildAt(i);
                child.disableAll();
                child.setisIntouch(false);
            }
        }
    }

    /**
     * Decodes each asset in the sorted order from getAssetPaths. A file that fails to open is
     * skipped, so later indexes shift down by one. decodeStream returns null for data it cannot
     * decode, and that null is added as an entry.
     */
    public static ArrayList<Bitmap> getAssetList(Context context2, String folder) {
        ArrayList<String> filenamearray = getAssetPaths(context2, folder);
        ArrayList<Bitmap> bitmap1 = new ArrayList<>();
        for (int i = 0; i < filenamearray.size(); i++) {
            try {
                bitmap1.add(BitmapFactory.decodeStream(context2.getAssets().open(filenamearray.get(i))));
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return bitmap1;
    }

    /** The files of an assets folder as paths relative to assets, sorted as getAssetList describes. */
    public static ArrayList<String> getAssetPaths(Context context2, String folder) {
        ArrayList<String> filenamearray = new ArrayList<>();
        try {
            // list returns bare names, so the folder is prefixed to get a path that open accepts.
            // If listing throws, the method returns an empty list.
            for (String file : context2.getAssets().list(folder)) {
                filenamearray.add(folder + File.separator + file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Plain string order: "bg/10.png" sorts before "bg/2.png".
        Collections.sort(filenamearray);
        return filenamearray;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only RESULT_OK is handled, so a cancelled pick changes nothing. SELECT_Img is the
            // gallery pick from menu position 1 and replaces the background rather than adding a
            // sticker.
            if (requestCode == SELECT_Img) {
                if (data.getData() != null) {
                    try {
                        // getBitmap decodes the picked image at full size and shows it as the
                        // background; the sticker list is not involved.
                        this.iv_background.setImageBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData()));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == 1111) {
                addSticker1(CreateFontActivity.getBitmap());
            }
        }
    }

    @Override
    public void EffectsClick1(View view, int position) {
        // position indexes rainbow, the same array RecycropAdapter shows.
        setColors(this.rainbow[position]);
        this.recycropAdapter.notifyDataSetChanged();
    }

    /**
     * Tints the selected sticker: the root bitmap is copied into a mutable ARGB_8888 bitmap, and
     * the original is drawn over the copy through a MULTIPLY filter. Each channel becomes color *
     * pixel / 255; with opaque red 0xFFFF0000, an opaque white pixel turns red, and gray
     * (128,128,128) turns (128,0,0). The tinted copy then replaces the sticker's bitmap.
     */
    public void setColors(int color) {
        Bitmap bitmap1 = this.imageSticker.getRootBitmap();
        if (bitmap1 != null) {
            this.result = bitmap1.copy(Bitmap.Config.ARGB_8888, true);
            Paint p = new Paint();
            Canvas mcanvas = new Canvas(this.result);
            p.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
            mcanvas.drawBitmap(bitmap1, 0.0f, 0.0f, p);
            this.imageSticker.changeBitmap(this.result);
            if (this.imageSticker.getFlip()) {
                this.imageSticker.setFlip(true);
            }
        }
    }

    /**
     * Views may only be touched on the UI thread, so the capture and write are posted there from
     * doInBackground; onPostExecute reads finalImagePath, which stays null after a failure.
     */
    class saveImageStorage extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        String finalImagePath;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.dialog = new ProgressDialog(EditStickrsScreen.this);
            this.dialog.setTitle("Save Image");
            this.dialog.setMessage("Please Wait...");
            this.dialog.setCancelable(false);
            this.dialog.show();
        }

        protected Void doInBackground(Void... params) {
            EditStickrsScreen.this.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // The path has the form external storage / app_name / app_name + timestamp
                        // + ".png", with no colons, which shared storage rejects in file names. The
                        // hh field is a 12-hour value with no AM/PM marker.
                        saveImageStorage.this.finalImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + EditStickrsScreen.this.getResources().getString(R.string.app_name) + "/" + EditStickrsScreen.this.getResources().getString(R.string.app_name) + DateFormat.format("yyyy-MM-dd_hh-mm-ss", new Date()) + ".png";
                        // The copy is made before the cache is disabled, because disabling it
                        // releases the cached bitmap.
                        View v1 = EditStickrsScreen.this.mContentRootView;
                        v1.setDrawingCacheEnabled(true);
                        Bitmap finalBitmap = Bitmap.createBitmap(v1.getDrawingCache());
                        v1.setDrawingCacheEnabled(false);
                        File imageFile = new File(saveImageStorage.this.finalImagePath);
                        // Creates the app-named folder when it is missing, so the stream can open
                        // the file.
                        if (!new File(imageFile.getParent()).exists()) {
                            new File(imageFile.getParent()).mkdirs();
                        }
                        try (FileOutputStream out = new FileOutputStream(imageFile)) {
                            // PNG is lossless, so the quality argument of 100 is ignored.
                            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                        // No file: onPostExecute says so instead of opening the share screen.
                        saveImageStorage.this.finalImagePath = null;
                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            this.dialog.dismiss();
            if (this.finalImagePath == null) {
                Toast.makeText(EditStickrsScreen.this, "Failed!", Toast.LENGTH_SHORT).show();
                return;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The "FinalImage" extra key must match the one ShareViewActivity reads.
                    EditStickrsScreen.this.startActivity(new Intent(EditStickrsScreen.this.getApplicationContext(), ShareViewActivity.class).putExtra("FinalImage", saveImageStorage.this.finalImagePath));
                }
            }, 50);
        }
    }
}
