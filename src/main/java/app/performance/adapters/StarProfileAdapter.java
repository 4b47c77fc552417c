/*
 * Binds one RecyclerView row showing a star profile: a large photo, a group icon, the name and
 * alphabet name, and six optional detail rows for birthday, birthplace, height, first stage, liked
 * role and nickname. The group is found by matching the profile's group category against each
 * StarGroupType, falling back to FLOWER. Each detail row is filled only when its string is
 * non-null and non-empty. A flag carried through the rows in that fixed order makes the first row
 * shown after an absent birthday take shared margin parameters and hide its divider. The holder
 * looks up every view once, and binding only reads the profile held in a final field.
 */
package app.performance.adapters;

import android.view.LayoutInflater;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Objects;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.StarGroupType;
import jp.jallanor.models.StarProfile;
import jp.jallanor.utils.DimensUtilKt;

public final class StarProfileAdapter extends RecyclerView.Adapter<StarProfileAdapter.StarProfileHolder> {
    public final Context context;
    public final StarProfile starProfile;

    public StarProfileAdapter(Context context, StarProfile starProfile) {
        this.context = context;
        this.starProfile = starProfile;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(StarProfileAdapter.StarProfileHolder holder, int position) {
        boolean hasValue;
        // The detail block is made visible on every bind, whichever rows have values.
        holder.detailLayout.setVisibility(View.VISIBLE);
        StarGroupType groupType = null;
        StarGroupType[] types = StarGroupType.values();
        int index = 0;

        // This is a linear search over the enum, and the first type whose category equals the
        // profile's wins; Objects.equals tolerates nulls on either side.
        for (int count = types.length; index < count; ++index) {
            StarGroupType type = types[index];
            if (Objects.equals(type.getCategory(), this.starProfile.getGroupCategory())) {
                groupType = type;
                break;
            }
        }

        // Unmatched categories fall back to FLOWER, so groupType is non-null for getIcon below.
        groupType = groupType == null ? StarGroupType.FLOWER : groupType;
        String largeUrl = this.starProfile.getLargeUrl();

        // A null or empty URL hides the photo instead of leaving a placeholder showing.
        if (largeUrl != null && largeUrl.length() > 0) {
            holder.imageView.setVisibility(View.VISIBLE);
            // The load uses the adapter's context rather than the view, so the request follows
            // that context's lifecycle.
            Glide.with(this.context).load(this.starProfile.getLargeUrl()).placeholder(R.drawable.common_placeholder).into(holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        // The icon comes from the resolved group, so an unknown category shows the FLOWER icon.
        holder.groupIcon.setImageResource(groupType.getIcon());
        holder.nameView.setText(this.starProfile.getName());
        holder.alphabetNameView.setText(this.starProfile.getAlphabetName());
        // Without a birthday, the first shown row takes the top margin and hides its divider.
        boolean noRowShown = true;
        String birthday = this.starProfile.getBirthday();
        // Every row uses this same test, so a null string and an empty one both count as missing.
        if (birthday != null && birthday.length() > 0) {
            hasValue = true;
        } else {
            hasValue = false;
        }

        // Rows are only switched on here; a row whose value is empty keeps the visibility it was
        // inflated with.
        if (hasValue) {
            noRowShown = false;
            holder.birthdayLayout.setVisibility(View.VISIBLE);
            holder.birthdayView.setText(this.starProfile.getBirthday());
        }

        // MATCH_PARENT width (-1) and WRAP_CONTENT height (-2), with 20dp side margins, a 17dp top
        // margin and none at the bottom.
        LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(-1, -2);
        marginParams.setMargins((int) DimensUtilKt.dpToPx(20.0F, this.context), (int) DimensUtilKt.dpToPx(17.0F, this.context), (int) DimensUtilKt.dpToPx(20.0F, this.context), 0);
        // The birthday variable is reused to hold each later field in turn.
        birthday = this.starProfile.getArea();
        if (birthday != null && birthday.length() > 0) {
            holder.birthplaceLayout.setVisibility(View.VISIBLE);
            holder.birthplaceView.setText(this.starProfile.getArea());
            if (noRowShown) {
                // One params object is shared, but the flag lets at most one row receive it per
                // bind.
                holder.birthplaceLayout.setLayoutParams(marginParams);
                holder.birthplaceDivider.setVisibility(View.GONE);
                noRowShown = false;
            }
        }

        birthday = this.starProfile.getHeight();
        if (birthday != null && birthday.length() > 0) {
            hasValue = true;
        } else {
            hasValue = false;
        }

        if (hasValue) {
            holder.heightLayout.setVisibility(View.VISIBLE);
            holder.heightView.setText(this.starProfile.getHeight());
            // With no birthday and no birthplace but a height, the height row gets the margins and
            // loses its divider, while first stage, liked role and nickname keep theirs.
            if (noRowShown) {
                holder.heightLayout.setLayoutParams(marginParams);
                holder.heightDivider.setVisibility(View.GONE);
                noRowShown = false;
            }
        }

        birthday = this.starProfile.getFirstStage();
        if (birthday != null && birthday.length() > 0) {
            hasValue = true;
        } else {
            hasValue = false;
        }

        if (hasValue) {
            holder.firstStageLayout.setVisibility(View.VISIBLE);
            holder.firstStageView.setText(this.starProfile.getFirstStage());
            if (noRowShown) {
                holder.firstStageLayout.setLayoutParams(marginParams);
                holder.firstStageDivider.setVisibility(View.GONE);
                noRowShown = false;
            }
        }

        birthday = this.starProfile.getLikeRole();
        if (birthday != null && birthday.length() > 0) {
            hasValue = true;
        } else {
            hasValue = false;
        }

        if (hasValue) {
            holder.likeRoleLayout.setVisibility(View.VISIBLE);
            holder.likeRoleView.setText(this.starProfile.getLikeRole());
            if (noRowShown) {
                holder.likeRoleLayout.setLayoutParams(marginParams);
                holder.likeRoleDivider.setVisibility(View.GONE);
                noRowShown = false;
            }
        }

        birthday = this.starProfile.getNickname();
        boolean hasNickname = false;

        if (birthday != null && birthday.length() > 0) {
            hasNickname = true;
        }

        if (hasNickname) {
            holder.nicknameLayout.setVisibility(View.VISIBLE);
            holder.nicknameView.setText(this.starProfile.getNickname());
            // Nickname is the last row, so it leaves the flag as it is.
            if (noRowShown) {
                holder.nicknameLayout.setLayoutParams(marginParams);
                holder.nicknameDivider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public StarProfileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        return new StarProfileHolder(LayoutInflater.from(this.context).inflate(R.layout.item_performance_star_detail_top, parent, false));
    }

    public final class StarProfileHolder extends RecyclerView.ViewHolder {
        /**
         * Each optional row pairs a layout that is shown with a text view that is filled. Every
         * row except birthday also has a divider, which is hidden when that row comes first.
         */
        public final LinearLayout birthdayLayout;
        public final TextView birthdayView;
        public final ConstraintLayout birthplaceLayout;
        public final View birthplaceDivider;
        public final TextView birthplaceView;
        public final TextView firstStageView;
        public final ImageView groupIcon;
        public final TextView heightView;
        public final TextView likeRoleView;
        public final TextView nicknameView;
        public final View nicknameDivider;
        public final LinearLayout detailLayout;
        public final ImageView imageView;
        public final ConstraintLayout likeRoleLayout;
        public final ConstraintLayout firstStageLayout;
        public final ConstraintLayout heightLayout;
        public final ConstraintLayout nicknameLayout;
        public final TextView nameView;
        public final TextView alphabetNameView;
        public final View firstStageDivider;
        public final View heightDivider;
        public final View likeRoleDivider;

        /**
         * Each lookup is cast to the type its field declares, so the layout's ids must match those
         * view types; the dividers stay plain Views.
         */
        public StarProfileHolder(View view) {
            super(view);
            detailLayout = (LinearLayout) view.findViewById(R.id.star_detail_layout);
            imageView = (ImageView) view.findViewById(R.id.star_detail_img);
            groupIcon = (ImageView) view.findViewById(R.id.star_group_icon);
            nameView = (TextView) view.findViewById(R.id.star_name);
            alphabetNameView = (TextView) view.findViewById(R.id.star_alphabet_name);
            birthdayView = (TextView) view.findViewById(R.id.detail_star_info_birthday);
            birthplaceView = (TextView) view.findViewById(R.id.detail_star_info_birthplace);
            firstStageView = (TextView) view.findViewById(R.id.detail_star_info_first_stage);
            heightView = (TextView) view.findViewById(R.id.detail_star_info_height);
            likeRoleView = (TextView) view.findViewById(R.id.detail_star_info_likeRole);
            nicknameView = (TextView) view.findViewById(R.id.detail_star_info_nickname);
            birthdayLayout = (LinearLayout) view.findViewById(R.id.detail_star_info_birthday_layout);
            birthplaceLayout = (ConstraintLayout) view.findViewById(R.id.detail_star_info_birthplace_layout);
            firstStageLayout = (ConstraintLayout) view.findViewById(R.id.detail_star_info_first_stage_layout);
            heightLayout = (ConstraintLayout) view.findViewById(R.id.detail_star_info_height_layout);
            likeRoleLayout = (ConstraintLayout) view.findViewById(R.id.detail_star_info_likeRole_layout);
            nicknameLayout = (ConstraintLayout) view.findViewById(R.id.detail_star_info_nickname_layout);
            birthplaceDivider = view.findViewById(R.id.detail_star_info_birthplace_divider);
            heightDivider = view.findViewById(R.id.detail_star_info_height_divider);
            firstStageDivider = view.findViewById(R.id.detail_star_info_first_stage_divider);
            likeRoleDivider = view.findViewById(R.id.detail_star_info_likeRole_divider);
            nicknameDivider = view.findViewById(R.id.detail_star_info_nickname_divider);
        }
    }
}
