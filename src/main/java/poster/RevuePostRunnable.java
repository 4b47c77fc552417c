package poster;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.util.List;

import app.collection2.ClickConstantsHolder;
import app.collection2.ImageLoadListener;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.CollectionInnerModel;
import jp.jallanor.models.StarGroupType;

/**
 * Posted to a collection card's poster after bind, when the row is laid out. Kind 1 loads a revue:
 * its poster image when it has one, else the icon of its only group (KENICHI for none or several)
 * on the icon background.
 */
public final class RevuePostRunnable implements Runnable {
    public final ClickConstantsHolder holder;
    public final CollectionInnerModel.CollectionRevue revue;
    public final List<String> groups;
    public final Context context;
    public final int kind;

    public RevuePostRunnable(ClickConstantsHolder holder, CollectionInnerModel.CollectionRevue revue, List<String> groups, Context context, int kind) {
        this.holder = holder;
        this.revue = revue;
        this.groups = groups;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.revue.getImageUrl().length() > 0) {
            Glide.with(this.holder.view).load(this.revue.getImageUrl()).placeholder(R.drawable.common_placeholder)
                    .listener(new ImageLoadListener(this.holder, this.context)).into(this.holder.posterView);
            return;
        }
        StarGroupType groupType = StarGroupType.KENICHI;
        if (this.groups.size() == 1) {
            for (StarGroupType candidate : StarGroupType.values()) {
                if (candidate.getGroupName().equals(this.groups.get(0))) {
                    groupType = candidate;
                    break;
                }
            }
        }
        this.holder.iconContainer.setBackground(ContextCompat.getDrawable(this.context, R.color.collection_news_icon_bg_color));
        Glide.with(this.holder.view).load(groupType.getIcon()).placeholder(R.drawable.common_placeholder).into(this.holder.iconView);
    }
}
