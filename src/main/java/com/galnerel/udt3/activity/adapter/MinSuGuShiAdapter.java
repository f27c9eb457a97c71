/*
 * Shows an editable list of story rows in a RecyclerView, where each row pairs the image path in
 * imgPaths with the text in wenben at the same index. Binding fills each row, and an empty path
 * shows an add placeholder instead of a loaded image. Row buttons start the photo picker, the
 * enlarge screen or the text editor with startActivityForResult, so results come back to the
 * hosting Activity's onActivityResult. The up/down arrows swap both lists through onItemMoved, and
 * delete removes from both through remove. Each of these then schedules a full refresh through the
 * handler. The second constructor or setWenben must supply wenben before binding, and
 * setRecyclerView must be called before the arrows are used.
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
import android.widget.RelativeLayout;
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

public class MinSuGuShiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveHelperApi {
    /**
     * One entry per row, and an empty string marks a row with no image yet. wenben must be at
     * least as long, because both lists are read, swapped and removed at the same index.
     */
    private ArrayList<String> imgPaths;
    private ArrayList<String> wenben;
    private Context context;
    /**
     * Row whose placeholder image was tapped, recorded before the picker opens so the caller can
     * read it through getI when the result arrives.
     */
    private int clickedPosition;
    /**
     * Row whose lin_id panel is shown. The value -1 matches no row, because positions start at 0.
     */
    private int post = -1;
    private ArrayList<String> list;
    /**
     * List handed to the photo picker as its preselected photos. Tapping lin_tupian replaces it
     * with a new empty list.
     */
    private ArrayList<String> path;
    private RecyclerView recyclerView;
    /**
     * The callback receives this adapter as its ItemMoveHelperApi, and the touch helper built on
     * it is attached to recyclerView after each arrow move.
     */
    private ItemMoveCallBackImpl itemMoveCallBack = new ItemMoveCallBackImpl(this);
    private ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemMoveCallBack);
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so the delayed
     * notifyDataSetChanged calls run there. Construct the adapter on the main thread.
     */
    private Handler handler;
    private RecyclerViewClickListener OnItemClickListener;

    /**
     * Leaves wenben null, so setWenben must be called before any row binds, because
     * onBindViewHolder calls wenben.get.
     */
    public MinSuGuShiAdapter(Context context, ArrayList<String> listpath){
        handler = new Handler();
        this.imgPaths = listpath;
        this.context = context;
    }

    public MinSuGuShiAdapter(ArrayList<String> imgPaths, Context context, ArrayList<String> wenben) {
        handler = new Handler();
        this.imgPaths = imgPaths;
        this.context = context;
        this.wenben = wenben;
    }

    public void setWenben(ArrayList<String> wenben) {
        this.wenben = wenben;
    }

    public void setPost(int post) {
        this.post = post;
    }

    public int getI() {
        return clickedPosition;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setImgPaths(ArrayList<String> imgPaths) {
        this.imgPaths = imgPaths;
    }

    public ArrayList<String> getPath() {
        return path;
    }

    public void setPath(ArrayList<String> path) {
        this.path = path;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.minsugushi_item, parent, false);
        return new ImagePath(view);
    }
    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException. A null
     * bundle is replaced by an empty one, so putExtras always gets a bundle.
     */
    public void goToActivityForResult(Context context, Class<?> cls, Bundle bundle,int request) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle == null ? new Bundle() : bundle);
        ((Activity) context).startActivityForResult(intent,request);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImagePath) {
            final ImagePath imageViewHodel = (ImagePath) holder;
            imageViewHodel.tv_wenben.setText(wenben.get(position));
            // The path is stored as a tag keyed by R.id.img_down and is later passed to the item
            // click listener as its data argument.
            imageViewHodel.itemView.setTag(R.id.img_down, imgPaths.get(position));
            if (!imgPaths.get(position).equals("")) {
                Glide.with(context).load(imgPaths.get(position)).into(imageViewHodel.img_tupian);
                imageViewHodel.img_tupian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Listeners are set at bind time, but rows move and holders are recycled,
                        // so the current position is read at click time instead of using the bound
                        // position.
                        int pos = imageViewHodel.getLayoutPosition();

                        if (pos != imgPaths.size()) {

                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("imgPaths", imgPaths);
                            bundle.putInt("position", pos);

                            // The row index doubles as the request code, so the returned
                            // requestCode tells which row was enlarged.
                            goToActivityForResult(context, EnlargePicActivity.class, bundle, pos);
                            notifyDataSetChanged();
                        }
                    }
                });
            } else {
                imageViewHodel.img_tupian.setImageResource(R.drawable.edit_add_word);
                imageViewHodel.img_tupian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker returns its result asynchronously, so the tapped row is saved
                        // first, and the request is limited to one photo.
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
            // The first row hides the up arrow and the last row hides the down arrow. With three
            // rows, row 0 shows only down, row 2 only up, and row 1 both. With a single row the
            // position 0 branch wins, so the down arrow shows.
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
                public void onClick(View v) {
                    if (OnItemClickListener != null) {
                        // Shadows the bound position with the row's current position.
                        int position = imageViewHodel.getLayoutPosition();
                        OnItemClickListener.OnItemClick(v, position, imageViewHodel.itemView.getTag(), imageViewHodel.img_btndown, imageViewHodel.lin_id,imageViewHodel.img_tupian);
                    }
                }
            });

            imageViewHodel.img_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = imageViewHodel.getLayoutPosition();
                    if (pos == 0) {
                    } else {
                        // Visibility below is computed from the pre-move index. The refresh that
                        // onItemMoved schedules rebinds every row 300 ms later.
                        onItemMoved(pos, pos - 1);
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
                        // Uses the field set by setRecyclerView, which must be called before the
                        // arrows are used.
                        itemTouchHelper.attachToRecyclerView(recyclerView);
                    }
                }
            });
            imageViewHodel.img_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = imageViewHodel.getLayoutPosition();
                    int pos1 = pos + 1;
                    // pos1 equals the size only on the last row, which cannot move down.
                    if (pos1 == imgPaths.size()) {
                    } else {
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
                public void onClick(View v) {
                    final int pos = imageViewHodel.getLayoutPosition();
                    // A copy of the paths, filtered below so that its size counts only rows that
                    // have a real image.
                    list = new ArrayList<>();
                    list.addAll(imgPaths);

                    // keep only the non-empty image paths
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).equals("")) {
                            list.remove(i);
                            i--;
                        }
                    }
                    // An empty row can go unless it is the only row, and an image row can go
                    // unless it is the only image. For example, with ["a","","b"] any row can be
                    // deleted. With ["a",""], deleting "a" is refused with a toast because list
                    // has size 1.
                    if (imgPaths.get(pos).equals("") && imgPaths.size() != 1) {
                        remove(pos);
                    } else if (!imgPaths.get(pos).equals("") && list.size() != 1) {
                        remove(pos);
                    } else {
                        ToastUtil.showToastSting(context, "最少保留一张图片");
                    }
                }
            });

            imageViewHodel.lin_tupian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts with a new empty selection, so the picker opens with nothing
                    // preselected. Its request code differs from the placeholder picker's so the
                    // results can be told apart.
                    path = new ArrayList<>();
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
                public void onClick(View v) {
                    int pos = imageViewHodel.getLayoutPosition();

                    // Sends only the row index, under request code 10.
                    Intent intent = new Intent(context, MinSuGuShiWenBen.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", pos);
                    intent.putExtras(bundle);
                    ((Activity) context).startActivityForResult(intent, 10);
                }
            });

            imageViewHodel.tv_wenben.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = imageViewHodel.getLayoutPosition();
                    Intent intent = new Intent(context, MinSuGuShiWenBen.class);
                    Bundle bundle = new Bundle();
                    // Sends the current text, the row index and all paths under request code 9, so
                    // the editor can start from the existing text.
                    bundle.putString("bundle", imageViewHodel.tv_wenben.getText().toString());
                    bundle.putInt("position", pos);
                    bundle.putStringArrayList("imgPaths", imgPaths);
                    intent.putExtras(bundle);
                    ((Activity) context).startActivityForResult(intent, 9);

                }
            });

            // Only the row equal to post shows lin_id and hides img_btndown. All other rows show
            // the reverse.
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
     * Caches each row's views once per holder. img_btndown is the view with id img_down, while
     * img_down is the view with id img_ic_down.
     */
    class ImagePath extends RecyclerView.ViewHolder {
        RelativeLayout rea_item;
        ImageView img_tupian;
        ImageView img_delete;
        ImageView img_up;
        ImageView img_down;
        ImageView img_btndown;
        LinearLayout lin_id;
        TextView tv_wenben;
        LinearLayout lin_wenben;
        LinearLayout lin_tupian;
        public ImagePath(View itemView) {
            super(itemView);
            rea_item = (RelativeLayout) itemView.findViewById(R.id.rea_item);
            lin_id = (LinearLayout) itemView.findViewById(R.id.lin_id);
            img_tupian = (ImageView) itemView.findViewById(R.id.imageView131);
            img_delete = (ImageView) itemView.findViewById(R.id.imageView130);
            img_up = (ImageView) itemView.findViewById(R.id.img_ic_up);
            img_down = (ImageView) itemView.findViewById(R.id.img_ic_down);
            img_btndown = (ImageView) itemView.findViewById(R.id.img_down);
            tv_wenben = (TextView) itemView.findViewById(R.id.tv_wenben);
            lin_wenben = (LinearLayout) itemView.findViewById(R.id.lin_wenben);
            lin_tupian = (LinearLayout) itemView.findViewById(R.id.lin_tupian);
        }
    }

    /**
     * Removes the same index from wenben and imgPaths, so both must hold it, or ArrayList throws
     * IndexOutOfBoundsException. Only the removed row is notified directly. The remaining rows,
     * including their arrow visibility, are rebound by the delayed full refresh.
     */
    public void remove(int position) {
        wenben.remove(position);
        imgPaths.remove(position);
        notifyItemRemoved(position);

        // refresh the whole list once the removal animation has finished
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The background thread sleeps 1200 ms and then posts to the handler, so
                    // notifyDataSetChanged runs on the handler's thread and not on this one.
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
        if(imgPaths.size()==100){
            notifyDataSetChanged();
        }
        // The row count comes from imgPaths alone, which is why wenben needs at least as many
        // entries.
        return imgPaths.size();
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // The arrows always pass adjacent indices, and swapping neighbours is the same as a
        // one-step move, so notifyItemMoved matches the data. Both lists are swapped so that the
        // text stays with its image.
        Collections.swap(imgPaths, fromPosition, toPosition);
        Collections.swap(wenben, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

        // refresh the whole list once the move animation has finished
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits 300 ms before posting the full refresh through the handler, so the
                    // refresh runs on the handler's thread.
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

    /**
     * Required by ItemMoveHelperApi. The move start and end hooks take no action.
     */
    @Override
    public void onMoveStart() {

    }

    @Override
    public void onMoveEnd() {
    }

    /**
     * Receives the clicked row, its current position, the path tag, and the img_btndown, lin_id
     * and image views, so the caller can change them directly.
     */
    public interface RecyclerViewClickListener {
        void OnItemClick(View v, int position, Object data,ImageView img,LinearLayout linearLayout,ImageView imageView);
    }

    /**
     * Passing null turns row clicks off, because the click handler checks for null before calling.
     */
    public void setOnItemClickListener(RecyclerViewClickListener listener) {
        this.OnItemClickListener = listener;
    }

}
