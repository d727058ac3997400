/*
 * Fills a grid with the videos of followed people. Each cell gets a title, the issuer's nickname,
 * a click count, an avatar and a screenshot. Image paths from the beans are appended to one fixed
 * API base URL. Cells are recycled through a view holder stored in the view's tag. Each bind also
 * sizes the screenshot to half the display height.
 */
package com.fensavik.localloop.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.bean.AttentionPeople;
import com.fensavik.localloop.util.GlideUtils;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AttentionFGvAdapter extends BaseAdapter {
    private List<AttentionPeople.DataBean.ResultsBean> mList;
    private Context mContext;
    /**
     * A field rather than a local, so it always points at the holder of the most recently bound
     * row.
     */
    AttentionPeoViewHolder holder = null;

    public AttentionFGvAdapter(Context mContext, List<AttentionPeople
            .DataBean.ResultsBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list shows no cells, but getItem does not make the same null check.
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up once per inflated cell and cached in the tag, so a recycled
        // convertView skips findViewById.
        if (convertView == null) {
            holder = new AttentionPeoViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_attention_gv_gz,
                    null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id
                    .tv_itemattention_gz_title);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_itemattention_gz_nickname);
            holder.tvLike = (TextView) convertView.findViewById(R.id.tv_itemattention_gz_like);
            holder.ivLogo = (ImageView) convertView.findViewById(R.id
                    .iv_itemattention_gz_logo);
            holder.ivHeadImage = (ImageView) convertView.findViewById(R.id
                    .civ_itemattention_gz_headimage);
            convertView.setTag(holder);
        } else {
            holder = (AttentionPeoViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(mList.get(position).getVideoName());
        // getIssuer must be non-null for every item, or binding throws.
        holder.tvName.setText(mList.get(position).getIssuer().getNickName());
        // Appending "" turns the count into text, so setText shows the number instead of looking
        // it up as a resource id.
        holder.tvLike.setText(mList.get(position).getSumClick() + "");
        String headImgurl = mList.get(position).getIssuer().getHeadImgurl();
        // An empty avatar path starts no load, so a recycled cell keeps the avatar of the item it
        // showed before.
        if (!TextUtils.isEmpty(headImgurl)) {
            ImageLoader.getInstance().displayImage
                    ("https://app.example/api/" + headImgurl,
                            holder.ivHeadImage);
        }
        String videoUrl = mList.get(position).getVideoUrl();
        String screenUrl = mList.get(position).getScreenUrl();
        // An empty screenshot URL clears the previous image instead.
        if (!TextUtils.isEmpty(screenUrl)) {
            GlideUtils.LoadImage(mContext, "https://app.example/api/" + screenUrl, holder.ivLogo);
        } else {
            Glide.clear(holder.ivLogo);
        }
        // Logo height is half the screen height
        ViewGroup.LayoutParams params = holder.ivLogo.getLayoutParams();
        // The display size is read on every bind. For a 1920-pixel-tall display, the logo gets a
        // height of 960.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        params.height = height / 2;
        // Setting the params back is needed for the changed height to take effect on the view.
        holder.ivLogo.setLayoutParams(params);
        return convertView;
    }

    class AttentionPeoViewHolder {
        TextView tvTitle;
        TextView tvName;
        TextView tvLike;
        ImageView ivLogo;
        ImageView ivHeadImage;
    }
}
