/*
 * Feeds a RecyclerView with video cards, each showing a cover, the video name in two text views,
 * and the issuer's nickname and avatar. onCreateViewHolder inflates a card and makes the adapter
 * itself the card's click listener. onBindViewHolder fills the card, stores the position in the
 * item view's tag and sizes it from the display width. onClick reads that tag back and passes the
 * position to the OnItemClickListener set through setOnItemClickListener, if one is set.
 */
package com.fensavik.localloop.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.bean.AttentionPeople;
import com.fensavik.localloop.util.GlideUtils;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HotRvAdapter extends RecyclerView.Adapter<HotRvAdapter.AttentionPeoViewHolder> implements View.OnClickListener{
    private Context mContext;
    private List<AttentionPeople.DataBean.ResultsBean> mList;
    private List<Integer> heights;

    public HotRvAdapter(Context mContext, List<AttentionPeople.DataBean.ResultsBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public AttentionPeoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false applies the parent's layout parameters without attaching
        // the view; RecyclerView attaches it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_attention_gv_gz, parent, false);
        AttentionPeoViewHolder vh = new AttentionPeoViewHolder(view);
        // One listener, this adapter, serves every card, and onClick recovers the card's position
        // from its tag.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(AttentionPeoViewHolder holder, final int position) {
        holder.tvTitle.setText(mList.get(position).getVideoName());
        holder.tvName.setText(mList.get(position).getIssuer().getNickName());
        holder.tvNickName.setText(mList.get(position).getVideoName());
        String screenUrl = mList.get(position).getScreenUrl();
        // With an empty cover path nothing is loaded, so a recycled card keeps the cover it showed
        // before.
        if (!TextUtils.isEmpty(screenUrl)) {
            GlideUtils.LoadImage(mContext, "https://api.example/LocalSocial/" + screenUrl, holder.ivLogo);
        }
        String headImgurl = mList.get(position).getIssuer().getHeadImgurl();
        // The avatar comes from the server base path when a path is present; otherwise the mrtx
        // drawable is loaded through Glide with centerCrop.
        if (!TextUtils.isEmpty(headImgurl)) {
            ImageLoader.getInstance().displayImage("https://api.example/LocalSocial/" + headImgurl, holder.ivHeadImage);
        } else {
            Glide.with(mContext).load(R.drawable.mrtx).centerCrop().into(holder.ivHeadImage);
        }
        ViewGroup.LayoutParams params = holder.ivLogo.getLayoutParams();

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The display size is read on every bind, and only the width is used. The cover is half
        // the display width minus 8 pixels, and its height is 16/9 of that width. A
        // 1080-pixel-wide display gives 540 - 8 = 532 wide and 532*16/9 = 945 tall, because
        // integer division truncates.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        params.width = width / 2 - 8;
        params.height = params.width * 16 / 9;
        holder.ivLogo.setLayoutParams(params);
        // The tag is rewritten on each bind so onClick reports the position this card currently
        // shows.
        holder.itemView.setTag(position);

        ViewGroup.LayoutParams layoutParams = holder.rlIvRoot.getLayoutParams();
        // The image container and the whole card are both set 8 pixels taller than the cover,
        // which is 953 in the example above.
        layoutParams.height = params.height + 8;
        holder.rlIvRoot.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams itemParams = holder.itemView.getLayoutParams();
        itemParams.height = params.height + 8;
        holder.itemView.setLayoutParams(itemParams);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving no cards.
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }

    }

    class AttentionPeoViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvName;
        TextView tvLike;
        ImageView ivLogo;
        ImageView ivHeadImage;
        TextView tvNickName;
        RelativeLayout rlIvRoot;

        public AttentionPeoViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_itemattention_gz_title);
            tvName = (TextView) itemView.findViewById(R.id.tv_itemattention_gz_name);
            tvLike = (TextView) itemView.findViewById(R.id.tv_itemattention_gz_like);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_itemattention_gz_logo);
            ivHeadImage = (ImageView) itemView.findViewById(R.id.civ_itemattention_gz_headimage);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_itemattention_gz_nickname);
            rlIvRoot = (RelativeLayout) itemView.findViewById(R.id.rl_ivroot);
        }
    }

    // 点击事件
    @Override
    public void onClick(View view) {
        // The tag is the Integer set in onBindViewHolder. While no listener is registered, taps do
        // nothing.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, (int)view.getTag());
        }
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Stays null until setOnItemClickListener is called, and onClick checks for that.
     */
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * Receives the tapped card view and the adapter position stored in its tag.
     */
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
