/*
 * Click handler that passes one string from a reading-material text block to a callback. When
 * where is 0 it passes the body transition URL; otherwise it passes the character profile id.
 */
package app.reading.adapter;

import android.view.View;

import kotlin.jvm.functions.Function1;
import jp.jallanor.models.ReadingMaterialDetailResponseModel;

public final class LinkClickListener implements View.OnClickListener {

    /**
     * Receives the chosen string; its return value is ignored.
     */
    public final Function1 callback;

    public final ReadingMaterialDetailResponseModel.TextBlock.Data model;

    // 0: 链接按钮, 其他: 角色
    public final int where;

    public LinkClickListener(Function1 callback, ReadingMaterialDetailResponseModel.TextBlock.Data model, int where){
        this.where = where;
        this.callback = callback;
        this.model = model;
    }


    @Override
    public final void onClick(View view) {
        String value;
        ReadingMaterialDetailResponseModel.TextBlock.Data data;
        Function1 listener;
        switch (where) {
            case 0:
                listener = this.callback;
                data = this.model;
                value = data.getBodyTransitionUrl();
                // A null URL becomes an empty string, so the callback is never given null. The
                // profile-id branch does the same.
                if (value == null) {
                    value = "";
                }

                listener.invoke(value);
                break;
            default:
                listener = this.callback;
                data = this.model;
                value = data.getCharacterProfileId();
                if (value == null) {
                    value = "";
                }

                listener.invoke(value);
        }

    }
}
