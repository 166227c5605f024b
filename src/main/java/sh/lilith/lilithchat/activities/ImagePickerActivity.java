/*
 * Shows a three-column grid of the images found under the public DCIM folder, newest first, and
 * lets the user tick up to a number the caller gives. onCreate collects and sorts the files once,
 * onItemClick edits the list of ticked paths, and the adapter redraws each cell from both lists.
 * The OK button returns the ticked paths, in the order they were ticked, to the caller's
 * onActivityResult.
 */
package sh.lilith.lilithchat.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the images of the device's camera folder (DCIM, newest first); the user ticks up to
 * maxCount of them and confirms. The chosen paths come back as RESULT_OK under
 * "result_selected_images".
 */
public class ImagePickerActivity extends Activity implements AdapterView.OnItemClickListener {
    /** What is picked; images are the only kind. */
    public enum ImagePickerType { IMAGE_PICKER }

    private static final String EXTRA_MAX_COUNT = "image_picker_max_count";
    /**
     * Thumbnail edge in pixels, used both as the cell size and to choose the decode sample size.
     */
    private static final int THUMB_SIZE = 240;

    private final List<File> images = new ArrayList<>();
    /**
     * Absolute paths in tick order; this list is what the OK button returns.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private BaseAdapter adapter;

    public static void start(Activity activity, int requestCode, ImagePickerType type, int maxCount) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, only one image can be ticked.
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
        // A depth of 3 collects files in DCIM itself and in up to three levels of folders below
        // it.
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 3);
        File[] sorted = images.toArray(new File[0]);
        // Sorts newest first by last-modified time; the sorted array then replaces the list's
        // contents.
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        images.clear();
        images.addAll(Arrays.asList(sorted));

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setOnItemClickListener(this);
        grid.setAdapter(adapter = new ThumbnailAdapter());

        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing ticked, an empty list is returned; leaving by Back gives no data
                // and the default RESULT_CANCELED.
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("result_selected_images", selected));
                finish();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Zero height with weight 1 lets the grid take all the space the button leaves.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /** A tap ticks or unticks an image; no more than maxCount stay ticked. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = images.get(position).getAbsolutePath();
        // remove returns true for a ticked path, which unticks it. Otherwise the path is added
        // only while fewer than maxCount are ticked, so with maxCount 2 and two images ticked,
        // tapping a third does nothing.
        if (!selected.remove(path) && selected.size() < maxCount) {
            selected.add(path);
        }
        // Redraws the grid so the frame and dimming follow the new selection.
        adapter.notifyDataSetChanged();
    }

    private void collectImages(File dir, int depth) {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing or unreadable folder, which is then skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-casing makes the extension test ignore case, so "IMG_01.JPG" matches.
            String name = file.getName().toLowerCase();
            if (file.isDirectory() && depth > 0) {
                collectImages(file, depth - 1);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || name.endsWith(".gif") || name.endsWith(".bmp")) {
                images.add(file);
            }
        }
    }

    private class ThumbnailAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(ImagePickerActivity.this);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setLayoutParams(new AbsListView.LayoutParams(THUMB_SIZE, THUMB_SIZE));
                view.setPadding(6, 6, 6, 6);
            }
            String path = images.get(position).getAbsolutePath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This first pass reads only the size, filling outWidth and outHeight without decoding
            // pixels.
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            // The shorter side divided by 240 picks the sample size: a 4000 by 3000 photo gives
            // 3000 / 240 = 12, and any side under 240 gives 0, which is raised to 1.
            options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / THUMB_SIZE);
            view.setImageBitmap(BitmapFactory.decodeFile(path, options));
            // A ticked image gets a blue frame and is dimmed.
            boolean ticked = selected.contains(path);
            view.setBackgroundColor(ticked ? Color.rgb(0x1e, 0x88, 0xe5) : Color.TRANSPARENT);
            view.setAlpha(ticked ? 0.6f : 1f);
            return view;
        }
    }
}
