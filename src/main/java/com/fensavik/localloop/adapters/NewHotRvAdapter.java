/*
 * Binds a list of video results to RecyclerView cards in a two-column grid. Each card shows the
 * video name twice, the issuer's nickname, an avatar and a cover 16/9 times as tall as it is wide.
 * onCreateViewHolder inflates a card and registers the adapter itself as the card's click
 * listener. onBindViewHolder fills the card, sizes the cover from the screen width passed to the
 * constructor and stores the position in the item view's tag, which onClick reads back and
 * forwards to the listener given to setOnItemClickListener. setList replaces the contents of the
 * held list in place and refreshes every row.
 */
package com.fensavik.localloop.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.bean.AttentionPeople;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class NewHotRvAdapter extends RecyclerView.Adapter<NewHotRvAdapter.AttentionPeoViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<AttentionPeople.DataBean.ResultsBean> mList;
    private int screenHeight;
    private int screenWidth;
    private List<Integer> heights;
    /**
     * Stays null until setOnItemClickListener is called, and while it is null onClick does
     * nothing.
     */
    private NewHotRvAdapter.OnItemClickListener mOnItemClickListener = null;

    /**
     * Keeps the caller's list by reference, so setList and getItemCount work on that same object;
     * screenWidth drives the cover size in onBindViewHolder.
     */
    public NewHotRvAdapter(Context context, List<AttentionPeople.DataBean.ResultsBean> list, int screenHeight, int screenWidth) {
        mContext = context;
        mList = list;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
    }

    @Override
    public AttentionPeoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //LayoutInflater.from指定写法
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_attention_gv_gz,
                        parent, false);
        AttentionPeoViewHolder vh = new AttentionPeoViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(final AttentionPeoViewHolder holder, final int position) {
        // tvTitle and tvNickName both show the video name, while the issuer's nickname goes to
        // tvName.
        holder.tvTitle.setText(mList.get(position).getVideoName());
        holder.tvName.setText(mList.get(position).getIssuer().getNickName());
        holder.tvNickName.setText(mList.get(position).getVideoName());
        String screenUrl = mList.get(position).getScreenUrl();
        String headImgurl = mList.get(position).getIssuer().getHeadImgurl();
        // A non-empty avatar path is relative and gets the server base prefixed before loading; an
        // empty or null one shows the bundled default avatar through Glide instead.
        if (!TextUtils.isEmpty(headImgurl)) {
            ImageLoader.getInstance().displayImage("https://m.localsocial.example/LocalSocial/" + headImgurl, holder.ivHeadImage);
        } else {
            Glide.with(mContext)
                    .load(R.drawable.mrtx)
                    .centerCrop()
                    .into(holder.ivHeadImage);
        }
        ViewGroup.LayoutParams params = holder.ivLogo.getLayoutParams();
        // Two columns of half the screen width each, less 8 pixels, with the height from integer
        // division: screenWidth 1080 gives width 532 and height 532*16/9 = 945.
        params.width = (screenWidth / 2) - 8;
        params.height = params.width * 16 / 9;
        holder.ivLogo.setLayoutParams(params);
        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
        ViewGroup.LayoutParams layoutParams = holder.rlIvRoot.getLayoutParams();
        // The cover's container and the card itself are made 8 pixels taller than the cover (953
        // in the example above), so every card in the grid gets the same fixed height.
        layoutParams.height = params.height + 8;
        holder.rlIvRoot.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams itemParams = holder.itemView.getLayoutParams();
        itemParams.height = params.height + 8;
        holder.itemView.setLayoutParams(itemParams);
        // The cover URL is built the same way as the avatar's; jzsb shows while loading and on
        // failure, and the source image is kept in Glide's disk cache.
        if (!TextUtils.isEmpty(screenUrl)) {
            Glide.with(mContext)
                    .load("https://m.localsocial.example/LocalSocial/" + screenUrl)
                    .placeholder(R.drawable.jzsb)
                    .error(R.drawable.jzsb)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .into(holder.ivLogo);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
    }

    //创建ViewHolder
    class AttentionPeoViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvName;
        TextView tvLike;
        TextView tvNickName;
        ImageView ivLogo;
        ImageView ivHeadImage;
        AutoRelativeLayout rlIvRoot;

        /**
         * Looks up each child view once per inflated card so later binds reuse them.
         */
        public AttentionPeoViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_itemattention_gz_title);
            tvName = (TextView) itemView.findViewById(R.id.tv_itemattention_gz_name);
            tvLike = (TextView) itemView.findViewById(R.id.tv_itemattention_gz_like);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_itemattention_gz_logo);
            ivHeadImage = (ImageView) itemView.findViewById(R.id.civ_itemattention_gz_headimage);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_itemattention_gz_nickname);
            rlIvRoot = (AutoRelativeLayout) itemView.findViewById(R.id.rl_ivroot);

        }
    }

    /**
     * item的监听回调函数
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    // 为item注册监听器
    @Override
    public void onClick(View v) {
        // The tag is the Integer position stored by the most recent bind of this card.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    // 向外暴露的设置监听器的方法。
    public void setOnItemClickListener(NewHotRvAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Clears and refills the list given to the constructor, then redraws all rows; the argument
     * must be non-null and a different list from the held one, since clear would empty it before
     * addAll.
     */
    public void setList(List<AttentionPeople.DataBean.ResultsBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
