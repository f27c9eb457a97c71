/*
 * Shows a reorderable list of story entries, each an image path from imgPaths paired with a text
 * from wenben at the same index. An empty path marks a slot with no picture: it shows an add
 * placeholder that opens PhotoPicker, while a filled slot loads the image with Glide and opens
 * EnlargePicActivity. The up and down arrows call onItemMoved, which swaps both lists in step and
 * then refreshes every row after a delay. Delete removes the same index from both lists and
 * refuses to remove the last real picture. Every launch casts context to Activity, so that
 * Activity's onActivityResult receives each request code used here.
 */
package com.galnerel.udt3.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.MinSuGuShiWenBen;
import com.galnerel.udt3.activity.helper.ItemMoveCallBackImpl;
import com.galnerel.udt3.activity.helper.ItemMoveHelperApi;
import com.galnerel.udt3.activity.utils.EnlargePicActivity;
import com.galnerel.udt3.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;

import me.iwf.photopicker.PhotoPicker;

public class MinSuSheJiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveHelperApi {
    private Context context;
    private ArrayList<String> imgPaths;
    /**
     * Texts kept parallel to imgPaths; each bind reads wenben.get(position), so this list needs an
     * entry for every image index.
     */
    private ArrayList<String> wenben = new ArrayList<>();
    /**
     * Created on the thread that builds the adapter; the delayed refreshes below are posted
     * through it, so notifyDataSetChanged runs on that thread rather than on the worker thread.
     */
    private Handler handler = new Handler();
    /**
     * Scratch copy rebuilt on every delete click, used only to count non-empty image paths.
     */
    private ArrayList<String> list;
    /**
     * Selection handed to PhotoPicker; a tap on lin_tupian replaces it with a new empty list
     * before the picker opens.
     */
    private ArrayList<String> path;
    /**
     * Index of the row that shows lin_id instead of img_btndown; -1 matches no row because
     * positions start at 0.
     */
    private int post = -1;
    private RecyclerView recyclerView;
    /**
     * The callback routes moves back into this adapter through ItemMoveHelperApi; the touch helper
     * is attached to recyclerView only after an arrow click moves a row.
     */
    ItemMoveCallBackImpl itemMoveCallBack = new ItemMoveCallBackImpl(this);
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemMoveCallBack);
    private RecyclerViewClickListener OnItemClickListener;
    /**
     * Layout position of the placeholder tapped last, set just before PhotoPicker opens with code
     * 999 and read back through getI.
     */
    private int clickedPosition;

    /**
     * Replaces the list reference without notifying, so rows show the new texts only after the
     * caller refreshes.
     */
    public void setWenben(ArrayList<String> list) {
        wenben = list;
    }

    public int getI() {
        return clickedPosition;
    }

    /**
     * Takes effect on the next bind; nothing is notified here.
     */
    public void setPost(int post) {
        this.post = post;
    }

    public ArrayList<String> getPath() {
        return path;
    }

    public void setPath(ArrayList<String> path) {
        this.path = path;
    }

    public void setRecyclerView(RecyclerView recycle) {
        this.recyclerView = recycle;
    }

    public void setImgPaths(ArrayList<String> list) {
        imgPaths = list;
    }

    /**
     * Leaves wenben as the empty list, so setWenben must supply one text per image before any row
     * is bound.
     */
    public MinSuSheJiAdapter(Context context, ArrayList<String> list) {
        this.imgPaths = list;
        this.context = context;

    }

    /**
     * Stores the caller's list references, so moves and deletes here change the caller's lists as
     * well.
     */
    public MinSuSheJiAdapter(ArrayList<String> list, Context context, ArrayList<String> wenben) {
        this.imgPaths = list;
        this.context = context;
        this.wenben = wenben;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.minsugushi_item, parent, false);
        return new ImagePath(view);
    }

    /**
     * Replaces a null bundle with an empty one; context must be an Activity or the cast throws
     * ClassCastException.
     */
    public void goToActivityForResult(Context context, Class<?> desClass, Bundle sourceBundle, int requestCode) {
        Intent intent = new Intent(context, desClass);
        Bundle bundle = sourceBundle != null ? sourceBundle : new Bundle();
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ImagePath) {
            final ImagePath imageViewHodel = (ImagePath) holder;
            imageViewHodel.tv_wenben.setText(wenben.get(position));
            // Tags the row with its image path; the row click passes this tag to OnItemClick.
            imageViewHodel.itemView.setTag(R.id.img_down, imgPaths.get(position));
            imageViewHodel.itemView.setTag(R.id.img_down, imgPaths.get(position));
            // An empty string marks a slot that still needs a picture.
            if (!imgPaths.get(position).equals("")) {

                Glide.with(context).load(imgPaths.get(position)).into(imageViewHodel.img_tupian);
                imageViewHodel.img_tupian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = imageViewHodel.getLayoutPosition();
                        // Sends the whole list and the tapped index, and uses that index as the
                        // request code too, so tapping the third image starts the viewer with
                        // request code 2.
                        if (pos != imgPaths.size()) {
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("imgPaths", imgPaths);
                            bundle.putInt("position", pos);
                            goToActivityForResult(context, EnlargePicActivity.class, bundle, pos);
                            notifyDataSetChanged();
                        }
                    }
                });
            } else {
                imageViewHodel.img_tupian.setImageResource(R.drawable.edit_add_word);
                imageViewHodel.img_tupian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Records the row before the picker opens so that the result for code 999
                        // can be put back at the index returned by getI.
                        clickedPosition = imageViewHodel.getLayoutPosition();
                        PhotoPicker.builder()
                                .setPhotoCount(1)
                                .setShowCamera(true)
                                .setSelected(path)
                                .setShowGif(true)
                                .setPreviewEnabled(true)
                                .start((Activity) context, 999);
                    }
                });
            }
            // The first row hides up and the last hides down; with a single item position 0 takes
            // the first branch, so down stays visible but its click does nothing because pos + 1
            // equals the size.
            if (position == 0) {
                imageViewHodel.img_up.setVisibility(View.GONE);
                imageViewHodel.img_down.setVisibility(View.VISIBLE);
            } else if (position == imgPaths.size() - 1) {
                imageViewHodel.img_down.setVisibility(View.GONE);
                imageViewHodel.img_up.setVisibility(View.VISIBLE);
            } else {
                imageViewHodel.img_up.setVisibility(View.VISIBLE);
                imageViewHodel.img_down.setVisibility(View.VISIBLE);
            }

            imageViewHodel.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (OnItemClickListener != null) {

                        int pos = imageViewHodel.getLayoutPosition();
                        // Passes the two views that the post index switches between, so the
                        // listener can change which one shows.
                        OnItemClickListener.OnItemClick(view, pos, imageViewHodel.itemView.getTag(), imageViewHodel.img_btndown, imageViewHodel.lin_id);
                    }
                }
            });
            imageViewHodel.img_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the layout position at click time, because the position captured at
                    // bind time is stale once rows have moved.
                    int pos = imageViewHodel.getLayoutPosition();
                    if (pos != 0) {
                        onItemMoved(pos, pos - 1);
                        // Visibility is chosen from the index before the move; the full refresh
                        // that onItemMoved schedules 300 ms later rebinds every row's arrows
                        // anyway.
                        if (pos == 0) {
                            imageViewHodel.img_up.setVisibility(View.GONE);
                            imageViewHodel.img_down.setVisibility(View.VISIBLE);
                        } else if (pos == imgPaths.size() - 1) {
                            imageViewHodel.img_down.setVisibility(View.GONE);
                            imageViewHodel.img_up.setVisibility(View.VISIBLE);
                        } else {
                            imageViewHodel.img_up.setVisibility(View.VISIBLE);
                            imageViewHodel.img_down.setVisibility(View.VISIBLE);
                        }
                        // From the first arrow move onward, drag gestures on recyclerView go
                        // through itemMoveCallBack.
                        itemTouchHelper.attachToRecyclerView(recyclerView);
                    }
                }
            });
            imageViewHodel.img_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = imageViewHodel.getLayoutPosition();
                    // On the last row pos + 1 equals the size, so no move happens.
                    if ((pos + 1) != imgPaths.size()) {
                        onItemMoved(pos, pos + 1);

                        if (pos == 0) {
                            imageViewHodel.img_up.setVisibility(View.GONE);
                            imageViewHodel.img_down.setVisibility(View.VISIBLE);
                        } else if (pos == imgPaths.size() - 1) {
                            imageViewHodel.img_down.setVisibility(View.GONE);
                            imageViewHodel.img_up.setVisibility(View.VISIBLE);
                        } else {
                            imageViewHodel.img_up.setVisibility(View.VISIBLE);
                            imageViewHodel.img_down.setVisibility(View.VISIBLE);
                        }
                        itemTouchHelper.attachToRecyclerView(recyclerView);
                    }
                }
            });
            imageViewHodel.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = imageViewHodel.getLayoutPosition();

                    // Counts real pictures: for ["a", "", "b"] list becomes ["a", "b"], so
                    // deleting "a" is allowed; for ["a", ""] deleting "a" shows the toast, while
                    // deleting the empty slot is allowed because two entries exist.
                    list = new ArrayList<String>();

                    list.addAll(imgPaths);

                    for (int i = 0; i < list.size(); i++) {

                        if (list.get(i).equals("")) {
                            list.remove(i);
                            // Steps back so the entry shifted into index i is checked too.
                            i--;
                        }
                    }
                    if ((imgPaths.get(pos).equals("")) && imgPaths.size() != 1) {
                        remove(pos);
                    } else if ((!imgPaths.get(pos).equals("")) && list.size() != 1) {
                        remove(pos);
                    } else {
                        // Nothing is removed; a toast says at least one picture must be kept.
                        ToastUtil.showToastSting(context, "最少保留一张图片");
                    }
                }
            });
            imageViewHodel.lin_tupian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the picker with a fresh empty selection and code 233; clickedPosition
                    // is not updated on this path.
                    path = new ArrayList<String>();
                    PhotoPicker.builder()
                            .setPhotoCount(1)
                            .setShowCamera(true)
                            .setSelected(path)
                            .setShowGif(true)
                            .setPreviewEnabled(true)
                            .start((Activity) context, 233);
                }
            });
            imageViewHodel.lin_wenben.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends only the row index to the text editor, under request code 10.
                    int pos = imageViewHodel.getLayoutPosition();
                    Intent intent = new Intent(context, MinSuGuShiWenBen.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", pos);
                    intent.putExtras(bundle);
                    ((Activity) context).startActivityForResult(intent, 10);
                }
            });
            imageViewHodel.tv_wenben.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Also sends the current text under "bundle" and the image list, and uses
                    // request code 9, so the result can be told apart from the lin_wenben launch.
                    int pos = imageViewHodel.getLayoutPosition();
                    Intent intent = new Intent(context, MinSuGuShiWenBen.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle", imageViewHodel.tv_wenben.getText().toString());
                    bundle.putInt("position", pos);
                    bundle.putStringArrayList("imgPaths", imgPaths);
                    intent.putExtras(bundle);
                    ((Activity) context).startActivityForResult(intent, 9);
                }
            });
            // Only the row whose index equals post shows lin_id; every other row shows
            // img_btndown.
            if (post == position) {
                imageViewHodel.img_btndown.setVisibility(View.GONE);
                imageViewHodel.lin_id.setVisibility(View.VISIBLE);
            } else {
                imageViewHodel.img_btndown.setVisibility(View.VISIBLE);
                imageViewHodel.lin_id.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Removes the same index from both lists so text and image stay paired, animates the removal,
     * then refreshes everything 1200 ms later so later rows rebind with their new positions and
     * arrows.
     */
    public void remove(final int position) {
        //数据集移除数据 position 是要移除的位置
        wenben.remove(position);
        imgPaths.remove(position);

        notifyItemRemoved(position);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits on a worker thread; if it is interrupted, the refresh is skipped.
                    Thread.sleep(1200);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }


    @Override
    public int getItemCount() {
        // The count is the imgPaths size; at exactly 100 entries each read of the count also
        // requests a full refresh.
        if (imgPaths.size() == 100) {
            notifyDataSetChanged();
        }
        return imgPaths.size();
    }

    /**
     * Swaps the two indices in both lists so each text stays with its image; moving 2 to 1
     * exchanges entries 1 and 2, then all rows are rebound 300 ms later.
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        Collections.swap(imgPaths, fromPosition, toPosition);
        Collections.swap(wenben, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    @Override
    public void onMoveStart() {

    }

    @Override
    public void onMoveEnd() {

    }

    public void setOnItemClickListener(RecyclerViewClickListener listener) {
        this.OnItemClickListener = listener;
    }

    public interface RecyclerViewClickListener {

        /**
         * tag is the row's image path; v and layout are the row's img_btndown and lin_id.
         */
        public void OnItemClick(View view, int position, Object tag, ImageView v, LinearLayout layout);
    }

    /**
     * Caches the row's child views: the main picture, the delete, up, down and img_btndown icons,
     * the text, and the three containers.
     */
    class ImagePath extends RecyclerView.ViewHolder {
        ImageView img_tupian;
        ImageView img_delete, img_up, img_down, img_btndown;
        TextView tv_wenben;
        LinearLayout lin_id, lin_wenben, lin_tupian;

        public ImagePath(View itemView) {
            super(itemView);
            img_tupian = (ImageView) itemView.findViewById(R.id.imageView131);
            img_delete = (ImageView) itemView.findViewById(R.id.imageView130);
            img_up = (ImageView) itemView.findViewById(R.id.img_ic_up);
            img_down = (ImageView) itemView.findViewById(R.id.img_ic_down);
            img_btndown = (ImageView) itemView.findViewById(R.id.img_down);
            tv_wenben = (TextView) itemView.findViewById(R.id.tv_wenben);
            lin_id = (LinearLayout) itemView.findViewById(R.id.lin_id);
            lin_wenben = (LinearLayout) itemView.findViewById(R.id.lin_wenben);
            lin_tupian = (LinearLayout) itemView.findViewById(R.id.lin_tupian);
        }
    }
}
