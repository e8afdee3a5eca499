/*
 * Shows program items in a RecyclerView, with an optional header at position 0 and one of two item
 * layouts chosen by layoutType. A tap on a row, delivered through the list's own item-click
 * listener set in the constructor, opens the video detail screen. The play button instead calls
 * requestPlayInfo. That method fetches play addresses over HTTP and then either opens the detail
 * screen or resolves a play URL through the VPlay SDK on a new thread before calling
 * startPlayback. Adapter positions become list indexes through getDataPosition, which subtracts
 * one while a header is set. Pay type and video format choose the badge image and the tag
 * visibility for each row.
 */
package com.quabevik.appstore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import app.util.ApiParams;
import app.util.AppNavigator;
import app.util.ImageDisplayHelper;
import app.util.JsonUtils;
import app.util.ToastUtils;
import app.util.UserManager;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.PlayAddress;
import com.quabevik.appstore.domain.ProgramSetBean;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.ui.activity.LoginActivity;
import com.quabevik.appstore.ui.activity.VideoDetailWithPlayerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vo.sdk.VPlay;
import com.voole.epg.corelib.model.play.PlayInfo;

import analytics.EventTracker;

import java.util.List;

public class VideoResultAdapter extends RecyclerView.Adapter<VideoResultAdapter.ItemViewHolder> {

    private LayoutInflater inflater;
    private List<ProgramSetBean> programs;
    private Activity activity;
    /**
     * This field is also assigned directly in the constructor, which is where its item-click
     * listener is installed.
     */
    @BindView(R.id.gv_video)
    RecyclerViewFinal gv_video;
    private View headerView = null;
    /**
     * This only decides whether row taps are reported to EventTracker.
     */
    private boolean allPlayMode = false;
    /**
     * 0 selects item_videoresult and the first tag scheme in onBindViewHolder. Any other value
     * selects item_videoalllook_result, and 1 also loads the horizontal icon with rounded corners.
     */
    private int layoutType = 0;

    /**
     * An empty URL or a null address shows the failure toast and stops. Otherwise the SDK is
     * initialised and, when program is not null, the detail screen is opened with only the program
     * id.
     */
    private void startPlayerWithUrl(final String url, PlayAddress address,final ProgramSetBean program){
        if (TextUtils.isEmpty(url) || address==null){
            ToastUtils.showShortToastOnActivity("抱歉，获取播放信息失败，电影无法播放");
            return;
        }
        VPlay.GetInstance().initSDKInfo(activity, "1.0");//初始化SDK
        if (program != null) {
            Intent it_categories = new Intent();
            it_categories.setClass(activity, VideoDetailWithPlayerActivity.class);
            it_categories.putExtra("com.quabevik.appstore.VIDEO_ID", program.getId());
            activity.startActivity(it_categories);
        }
    }

    /**
     * Written in resolvePlayUrl, including from the background thread that it starts.
     */
    private String currentPlayUrl;

    private void requestPlayInfo(int id, final ProgramSetBean program) {
        RequestParams params = ApiParams.createParams("getplayinfolist");
        User mUser = UserManager.getCurrentUser();
        // A guest sends an empty user_id, so the request is still made without a login.
        if (mUser != null) {
            params.addFormDataPart("user_id", mUser.getUser_id());
        } else {
            params.addFormDataPart("user_id", "");
        }
        params.addFormDataPart("id", id);
        // onFailure only calls super, so a failed request shows nothing from this adapter.
        HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/content/getplayinfolist", params, new BaseHttpRequestCallback() {

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }

            @Override
            protected void onSuccess(Object data) {
                PlayAddress address = JsonUtils.fromJson2(data.toString(), PlayAddress.class);
                // Type 1 requires a login: a guest is sent to the login screen and nothing plays.
                // Other types open the detail screen only when quabevik data is non-empty;
                // otherwise the tap does nothing.
                if (program.getProgram_type() == 1) { //电影
                    if (!UserManager.isLogin()) {
                        AppNavigator.navigateTo(activity, LoginActivity.class);
                        return;
                    }
                    resolvePlayUrl(address, program);
                } else if (address.getQuabevik_data() != null && address.getQuabevik_data().size() > 0) {
                    Intent it_categories = new Intent();
                    it_categories.setClass(activity, VideoDetailWithPlayerActivity.class);
                    it_categories.putExtra("com.quabevik.appstore.VIDEO_ID", program.getId());
                    activity.startActivity(it_categories);
                }
            }
        });
    }

    private void resolvePlayUrl(final PlayAddress address, final ProgramSetBean program) {
        // A null uppl list aborts with the toast before either path, even when a direct quabevik
        // URL exists.
        if (address.getUppl_data() == null) {
            ToastUtils.showShortToastOnActivity("抱歉，获取播放信息失败，电影无法播放");
            return;
        }
        // The first quabevik entry's URL is used directly when present; only otherwise is the SDK
        // asked to build one.
        if (address.getQuabevik_data() != null && address.getQuabevik_data().size() > 0 && address.getQuabevik_data().get(0) != null) {
            String url = address.getQuabevik_data().get(0).getUrl();
            currentPlayUrl = url;
            if (currentPlayUrl != null)
                startPlayerWithUrl(url, address, program);
        } else {
            // Both SDK lookups run on this new thread, so startPlayback, and the activity start
            // inside it, run off the main thread.
            new Thread() {

                @Override
                public void run() {
                    super.run();
                    // An empty uppl list, a missing play info or a null URL each end this thread
                    // quietly, with no toast.
                    if (address.getUppl_data().isEmpty())
                        return;
                    String mid = address.getUppl_data().get(0).getMid();
                    String fid = address.getUppl_data().get(0).getFid();
                    String mtype = address.getUppl_data().get(0).getMtype();
                    // Only the first uppl entry's mid, fid and mtype are used.
                    PlayInfo mPlayInfo = VPlay.GetInstance().getPlayInfo(mid, fid, "1", mtype);
                    if (mPlayInfo == null || mPlayInfo.getCurrentProduct() == null)
                        return;
                    String pid = mPlayInfo.getCurrentProduct().getPid();
                    String ptype = mPlayInfo.getCurrentProduct().getPtype();
                    String pcode = "c3BpZD0yMDEyMDYyOSZ2b3NwX2tleWlkPTAmaXMzZD0wJnJhdGU9MjUwMCZzdGltZT0wJmV0aW1lPTAmZXh0PW9pZDo4MTcsZWlkOjEwMDg5NSxjb2RlOjEyMjEyJm1lZGl1bXR5cGU9bTN1OCZtdHlwZT0xMyZQcmV2aWV3PTYwMCZpc3AycD0wJmltZ3BhY2s9";
                    currentPlayUrl = VPlay.GetInstance().getPlayUrl(mid, "1", fid, pid, ptype, pcode);
                    if (currentPlayUrl != null)
                        startPlayback(currentPlayUrl, address, program, mPlayInfo);
                }
            }.start();
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns 0 only for position 0 while a header is set, so only that
        // position receives the header view.
        if (headerView != null && viewType == 0) return new ItemViewHolder(headerView);
        if (layoutType == 0)
            return new ItemViewHolder(inflater.inflate(R.layout.item_videoresult, parent, false));
        return new ItemViewHolder(inflater.inflate(R.layout.item_videoalllook_result, parent, false));
    }

    public void startPlayback(final String url, PlayAddress address, final ProgramSetBean program, PlayInfo info) {
        // This adds a null-program check to the guards used by startPlayerWithUrl, so a missing
        // program shows the toast here.
        if (TextUtils.isEmpty(url) || program == null || address==null) {
            ToastUtils.showShortToastOnActivity("抱歉，获取播放信息失败，电影无法播放");
            return;
        }
        VPlay.GetInstance().initSDKInfo(activity, "1.0");//初始化SDK

        Intent it_categories = new Intent();
        it_categories.setClass(activity, VideoDetailWithPlayerActivity.class);
        it_categories.putExtra("com.quabevik.appstore.VIDEO_ID", program.getId());
        activity.startActivity(it_categories);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // The inserted item is position 0, which shifts every program row down by one.
        notifyItemInserted(0);
    }

    public void setAllPlayMode(boolean isAllPlay) {
        allPlayMode = isAllPlay;
    }

    @Override
    public int getItemCount() {
        // With 10 programs and a header this returns 11.
        if (headerView == null)
            return programs.size();
        else
            return programs.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 means the header, 1 a program row, and 2 a position outside the range. With a header,
        // position 0 gives 0, position 10 out of 11 gives 1, and position 11 gives 2.
        if (headerView == null) {
            if (position >= 0 && position < getItemCount()) {
                return 1;
            } else return 2;
        } else {
            if (position == 0) return 0;
            else if (position > 0 && position < getItemCount()) {
                return 1;
            } else return 2;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The header asks for two spans and each row for one, so in a two-span grid the header
        // fills a whole row.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == 0 ? 2 : 1;
                }
            });
        }
    }

    /**
     * The layout position is used, not the bound position; with a header, layout position 3 maps
     * to programs index 2.
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView != null ? position - 1 : position;
    }

    public VideoResultAdapter(Activity context, List<ProgramSetBean> programs, RecyclerViewFinal gv_video, int datatype) {
        this.inflater = LayoutInflater.from(context);
        this.programs = programs;
        this.gv_video = gv_video;
        this.activity = context;
        this.layoutType = datatype;
        gv_video.setOnItemClickListener(new cn.finalteam.loadingviewfinal.a_2.e_2() {

            @Override
            public void a(RecyclerView.ViewHolder holder, int position) {
                try {
                    // A tap on the header returns before any list access, since position 0 has no
                    // program.
                    if (getItemViewType(position) == 0) return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The index comes from getDataPosition(holder), so the header offset is applied
                // here too.
                final ProgramSetBean program = programs.get(getDataPosition(holder));
                if (allPlayMode)
                    EventTracker.track("allplayvideo", String.valueOf(program.getId()), "", program.getTitle());
                Intent it_categories = new Intent();
                it_categories.setClass(context, VideoDetailWithPlayerActivity.class);
                it_categories.putExtra("com.quabevik.appstore.VIDEO_ID", program.getId());
                context.startActivity(it_categories);

            }
        });
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // The header's holder has no bound fields to fill, so binding stops here.
        if (getItemViewType(position) == 0) return;
        final ProgramSetBean program = programs.get(getDataPosition(holder));
        holder.titleView.setText(program.getTitle());
        holder.describeView.setText(activity.getResources().getString(R.string.profile) + program.getDescription());
        // Layout 1 shows the horizontal icon with a radius of 24; every other layout shows the
        // plain icon through ImageLoader.
        if (layoutType == 1)
            ImageDisplayHelper.displayWithRadius(program.getIcon_h(), holder.posterView, 24);
        else
            ImageLoader.getInstance().displayImage(program.getIcon(), holder.posterView);
        // Each bind sets a new listener, so the button always requests play info for the row's
        // current program.
        holder.playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestPlayInfo(program.getId(), program);
            }
        });

        // Pay types 2 to 5 each have their own badge; any other value uses tra_icon.
        if (program.getPay_type() == 2) {
            holder.vrTagView.setImageResource(R.drawable.movie_pay_bg);

        } else if (program.getPay_type() == 3) {
            holder.vrTagView.setImageResource(R.drawable.movie_vip_bg);

        } else  if (program.getPay_type() == 4) {
            holder.vrTagView.setImageResource(R.drawable.movie_allpay_bg);

        } else if (program.getPay_type() == 5) {
            holder.vrTagView.setImageResource(R.drawable.movie_adiscount_bg);
        }else {
            holder.vrTagView.setImageResource(R.drawable.tra_icon);
        }

        // Format 1 shows only the IMAX tag, 2 only 3D, 3 only VR, and 4 or 5 show both 3D and VR.
        // Any other format has no case, so a reused row keeps its previous tag visibility.
        if (layoutType==0){
            int video_format = program.getVideo_format();
            switch (video_format) {
                case 1:
                    holder.tag3dView.setVisibility(View.GONE);
                    holder.vrTagText.setVisibility(View.GONE);
                    holder.imaxTagView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.imaxTagView.setVisibility(View.GONE);
                    holder.vrTagText.setVisibility(View.GONE);
                    holder.tag3dView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.imaxTagView.setVisibility(View.GONE);
                    holder.tag3dView.setVisibility(View.GONE);
                    holder.vrTagText.setVisibility(View.VISIBLE);
                    break;
                case 4:
                case 5:
                    holder.imaxTagView.setVisibility(View.GONE);
                    holder.tag3dView.setVisibility(View.VISIBLE);
                    holder.vrTagText.setVisibility(View.VISIBLE);
                    break;
            }
        }else {
            int video_format = program.getVideo_format();
            switch (video_format) {
                case 1:
                    holder.tagLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.tagLayout.setVisibility(View.VISIBLE);
                    holder.tag3dView.setVisibility(View.VISIBLE);
                    holder.vrTagText.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.tagLayout.setVisibility(View.VISIBLE);
                    holder.tag3dView.setVisibility(View.GONE);
                    holder.vrTagText.setVisibility(View.VISIBLE);
                    break;
                case 4:
                case 5:
                    holder.tagLayout.setVisibility(View.VISIBLE);
                    holder.tag3dView.setVisibility(View.VISIBLE);
                    holder.vrTagText.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * The header view goes through this constructor too, so its fields are null when it lacks
     * these ids; onBindViewHolder returns before it touches them.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView posterView;
        TextView titleView;
        TextView describeView;
        Button playButton;
        ImageView vrTagView;
        LinearLayout tagLayout;
        TextView vrTagText;
        TextView tag3dView;
        TextView imaxTagView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            posterView = (ImageView) itemView.findViewById(R.id.poster);
            titleView = (TextView) itemView.findViewById(R.id.title);
            describeView = (TextView) itemView.findViewById(R.id.describe);
            playButton = (Button) itemView.findViewById(R.id.play_btn);
            vrTagView = (ImageView) itemView.findViewById(R.id.vrTag);
            tagLayout = (LinearLayout) itemView.findViewById(R.id.ll_video_tag);
            imaxTagView = (TextView) itemView.findViewById(R.id.tv_tag_imax);
            vrTagText = (TextView) itemView.findViewById(R.id.tv_tag_vr);
            tag3dView = (TextView) itemView.findViewById(R.id.tv_tag_3d);
        }
    }

}
