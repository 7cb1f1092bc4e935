/*
 * Binds MessageVO items into R.layout.item_message rows for a refreshable list. convert fills each
 * row's label, icon, time and body from the item's type and sendType. It shows the status marker
 * only for status 1 or 4, and trims the body to two lines after layout. selectedUuid is set from
 * outside through setSelectedUuid; on the next bind the matching item is rewritten to status 2,
 * which hides its marker.
 */
package com.syrelio.driver.module.main.mine.message;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.qianxx.adapter.internal.SuperViewHolder;
import com.qianxx.view.refreshview.RefreshAdapter;
import com.syrelio.driver.R;
import com.syrelio.driver.module.vo.MessageVO;
import com.syrelio.driver.util.TimeUtils;

import java.util.ArrayList;

public class MessageAdapter extends RefreshAdapter<MessageVO> {
    /**
     * Uuid of the message last reported as updated. It is null until setSelectedUuid is called,
     * and while it is null no item is changed.
     */
    private String selectedUuid;

    public MessageAdapter(Context context){
        super(context, new ArrayList<>(), R.layout.item_message);
    }

    // Once laid out, cut the text after the second line and end it with "..."
    private void ellipsizeToTwoLines(TextView textView) {

        ViewTreeObserver vto = textView.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            public void onGlobalLayout() {

                ViewTreeObserver obs = textView.getViewTreeObserver();

                // Removed on the first callback so the trim runs once per bind rather than after
                // every later layout pass.
                obs.removeGlobalOnLayoutListener(this);

                if (textView.getLineCount() > 2) {

                    int lineEndIndex = textView.getLayout().getLineEnd(1);

                    // Three characters are dropped to make room for the dots, and getLineEnd(1) is
                    // where the second line ends: if that offset is 40, the first 37 characters
                    // plus "..." are kept, 40 in all.
                    String text = textView.getText().toString().substring(0, lineEndIndex - 3) + "...";

                    textView.setText(text);

                }
            }
        });
    }

    @Override
    public void convert(SuperViewHolder holder, int position, int viewType, MessageVO item) {

        // The status is written into the item itself, so it stays 2 on later binds even after
        // another uuid is selected.
        if (selectedUuid != null && selectedUuid.equals(item.uuid)) {
            item.status = 2;
        }

        holder.setVisibility(R.id.img_status, item.status == 1||item.status==4 ? View.VISIBLE : View.GONE);

        holder.setText(R.id.tv_type, item.type == 1 ? "系统消息" : item.title);
        holder.setImageResource(R.id.img_system, item.type == 1 ? R.drawable.system_icon_notice : R.drawable.system_icon_pay);
        holder.setText(R.id.tv_time, TimeUtils.formatTime(item.sendTime));
        holder.setText(R.id.tv_content, item.sendType == 1 ? item.content : item.title);

        ellipsizeToTwoLines(holder.getView(R.id.tv_content));

    }

    void setSelectedUuid(String uuid) {
        selectedUuid = uuid;
    }
}
