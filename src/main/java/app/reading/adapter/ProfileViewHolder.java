/*
 * RecyclerView holder for a profile card. The constructor looks up, once, a title, thumbnail,
 * group icon and two name texts. It also finds six value texts (birthday, birthplace, favorite
 * character, first stage, height, pet name), the inner card, and one ConstraintLayout container
 * per value. Each value text has its own container field, so a whole labelled row can be handled
 * apart from its text.
 */
package app.reading.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

public final class ProfileViewHolder extends RecyclerView.ViewHolder {

    public final View root;

    // 标题的控件
    public final TextView title;

    public final ImageView thumbnail;

    public final ImageView groupIcon;

    public final TextView name;

    /**
     * Bound to the name2 id in the layout.
     */
    public final TextView secondName;

    public final TextView birthdayValue;

    // 生日地点
    public final TextView birthplaceValue;

    public final TextView favoriteCharacterValue;

    public final TextView firstStageValue;

    // 身高
    public final TextView heightValue;

    // 宠物名字
    public final TextView petNameValue;

    // 内部的卡片
    public final LinearLayout cardInner;

    public final ConstraintLayout birthdayLayout;

    public final ConstraintLayout birthplaceLayout;

    // 最爱
    public final ConstraintLayout favoriteCharacterLayout;

    public final ConstraintLayout firstStageLayout;

    // 高度
    public final ConstraintLayout heightLayout;

    // 宠物名称的容器类
    public final ConstraintLayout petNameLayout;

    public ProfileViewHolder(View view) {
        super(view);
        this.root = view;
        // Every lookup is cast to the field's type. If the layout holds a different widget under
        // an id, the constructor throws ClassCastException, and a missing id leaves that field
        // null.
        View child = view.findViewById(R.id.title);
        this.title = (TextView) child;
        child = view.findViewById(R.id.thumbnail);
        this.thumbnail = (ImageView) child;
        child = view.findViewById(R.id.group_icon);
        this.groupIcon = (ImageView) child;
        child = view.findViewById(R.id.name);
        this.name = (TextView) child;
        child = view.findViewById(R.id.name2);
        this.secondName = (TextView) child;
        child = view.findViewById(R.id.birthday_value);
        this.birthdayValue = (TextView) child;
        child = view.findViewById(R.id.birthplace_value);
        this.birthplaceValue = (TextView) child;
        child = view.findViewById(R.id.favorite_character_value);
        this.favoriteCharacterValue = (TextView) child;
        child = view.findViewById(R.id.first_stage_value);
        this.firstStageValue = (TextView) child;
        child = view.findViewById(R.id.height_value);
        this.heightValue = (TextView) child;
        child = view.findViewById(R.id.pet_name_value);
        this.petNameValue = (TextView) child;
        child = view.findViewById(R.id.card_inner);
        this.cardInner = (LinearLayout) child;
        // Container lookups follow the value texts. Each pairs with the value text of the same
        // name, for example birthday_layout with birthday_value.
        child = view.findViewById(R.id.birthday_layout);
        this.birthdayLayout = (ConstraintLayout) child;
        child = view.findViewById(R.id.birthplace_layout);
        this.birthplaceLayout = (ConstraintLayout) child;
        child = view.findViewById(R.id.favorite_character_layout);
        this.favoriteCharacterLayout = (ConstraintLayout) child;
        child = view.findViewById(R.id.first_stage_layout);
        this.firstStageLayout = (ConstraintLayout) child;
        child = view.findViewById(R.id.height_layout);
        this.heightLayout = (ConstraintLayout) child;
        child = view.findViewById(R.id.pet_name_layout);
        this.petNameLayout = (ConstraintLayout) child;
    }
}
