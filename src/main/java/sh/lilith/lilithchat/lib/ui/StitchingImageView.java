/*
 * Lays out up to four child ImageViews as square tiles filling a square whose side is the given
 * width. setImagesData makes the child count match the item count, capped at four, then asks the
 * adapter to fill each tile. onMeasure sizes the tiles to the full side for one child and to half
 * the side otherwise. onLayout places them row by row in a 2 x 2 grid.
 */
package sh.lilith.lilithchat.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * A square made of one tile per item (a group avatar): up to 4 items, laid out in a 2 x 2 grid;
 * a single item fills the square. The adapter loads each tile's image.
 */
public class StitchingImageView extends ViewGroup {
    private static final int MAX_TILES = 4;

    /**
     * Must be set before setImagesData, which calls it without a null check.
     */
    private StitchingImageAdapter adapter;

    public StitchingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(StitchingImageAdapter<?> adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <T> void setImagesData(List<T> items) {
        // Five items give 4 tiles. An empty list removes every tile.
        int count = Math.min(items.size(), MAX_TILES);
        // Existing tiles are reused. Only the surplus at the end is removed, or missing ones
        // added, so the tiles already shown keep their views.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            ImageView tile = new ImageView(getContext());
            tile.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(tile);
        }
        for (int i = 0; i < count; ++i) {
            adapter.loadImage(getContext(), (ImageView) getChildAt(i), items.get(i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored and the view is always square. Width 200 with 3 children
        // gives tiles of 100.
        int tile = getChildCount() > 1 ? size / 2 : size;
        int spec = MeasureSpec.makeMeasureSpec(tile, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); ++i) {
            int tile = getChildAt(i).getMeasuredWidth();
            // Index to grid cell: 0 top left, 1 top right, 2 bottom left, 3 bottom right. With 3
            // tiles the bottom right cell stays empty.
            int left = (i % 2) * tile;
            int top = (i / 2) * tile;
            getChildAt(i).layout(left, top, left + tile, top + tile);
        }
    }
}
