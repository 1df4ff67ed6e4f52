/*
 * Reuses the address list from AddressManagerActivity but turns each row into a choice: doItem
 * hides edit and delete and makes the whole row return its id and shown text as the activity
 * result.
 */
package com.valvirix.hdb.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvirix.hdb.app.R;

/**
 * 选择中奖商品的收货地址：返回 ADDRESS_ID 和 ADDRESS
 */
public class ChooseAddressActivity extends AddressManagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the parent onCreate has already set its own title, replacing it.
        initNav(true, "选择收货地址", "添加");
    }

    @Override
    protected void doItem(final View view, final String id) {
        view.findViewById(R.id.address_edit).setVisibility(View.GONE);
        view.findViewById(R.id.address_delete).setVisibility(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("ADDRESS_ID", id);
                // ADDRESS joins the two displayed lines with one space: the "name  mobile" line,
                // then the province-to-street text run together.
                data.putExtra("ADDRESS", ((TextView) view.findViewById(R.id.address_name)).getText() + " "
                        + ((TextView) view.findViewById(R.id.address_info)).getText());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
