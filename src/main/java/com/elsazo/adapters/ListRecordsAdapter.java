/*
 * Renders the same clinching-check records through a ListView adapter. It takes five parallel
 * string lists indexed by position. getView builds each row from custom_row_layout, styles its
 * labels with Nunito typefaces from assets, and fills values from the lists and from shared
 * LoginInfo statics. The full-name list's size sets the row count, so the other four lists must be
 * at least as long. Signatures are Base64 image bytes shown through Glide, with a remote
 * placeholder when the entry is empty.
 */
package com.elsazo.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.com.mungiengineers.login.info.LoginInfo;

import java.util.ArrayList;

import mellero.monish.clinchingapp.R;

public class ListRecordsAdapter extends BaseAdapter {

    Context mContext;

    /**
     * Parallel lists: position i in each list refers to the same record, and the lists are kept by
     * reference.
     */
    ArrayList<String> listRemark;
    ArrayList<String> listFullName;
    ArrayList<String> listSignature;
    ArrayList<String> listPressure;
    ArrayList<String> listFrequency;

    public ListRecordsAdapter(Context context, ArrayList<String>  listFullname,
                              ArrayList<String>  listremark, ArrayList<String>  listfreq,
                              ArrayList<String>  listsign, ArrayList<String>  listPressure) {
        mContext = context;
        this.listFullName = listFullname;
        this.listRemark = listremark;
        this.listFrequency = listfreq;
        this.listSignature = listsign;
        this.listPressure = listPressure;
    }

    @Override
    public int getCount() {
        return listFullName.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Both fields are overwritten on every getView call with freshly loaded faces.
     */
    Typeface Font,FontBold;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a new row and ignores convertView. Every visible row is therefore
        // built, looked up and styled from scratch, including when scrolling brings a row back.
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Font = Typeface.createFromAsset(this.mContext.getAssets(), "Nunito-Regular.ttf");
        FontBold = Typeface.createFromAsset(this.mContext.getAssets(), "Nunito-Bold.ttf");
        // attachToRoot is false because the ListView adds the returned view to the parent itself.
        View rowView = inflater.inflate(R.layout.custom_row_layout, parent, false);

        TextView txt_lbl_MachineCode = (TextView) rowView.findViewById(R.id.txt_lbl_MachineCode);
        final TextView txt_header_MachineCode = (TextView) rowView.findViewById(R.id.txt_header_MachineCode);
        TextView txt_lbl_Current = (TextView) rowView.findViewById(R.id.txt_lbl_Current);
        final TextView txt_header_Current = (TextView) rowView.findViewById(R.id.txt_header_Current);
        TextView txt_lbl_Voltage = (TextView) rowView.findViewById(R.id.txt_lbl_Voltage);
        final TextView txt_header_Voltage = (TextView) rowView.findViewById(R.id.txt_header_Voltage);
        TextView txt_lbl_GasFlowAct= (TextView) rowView.findViewById(R.id.txt_lbl_GasFlowAct);
        final TextView txt_header_GasFlowAct = (TextView) rowView.findViewById(R.id.txt_header_GasFlowAct);
        TextView txt_lbl_Chck_earthing = (TextView) rowView.findViewById(R.id.txt_lbl_Chck_earthing);
        final TextView txt_header_Chck_earthing = (TextView) rowView.findViewById(R.id.txt_header_Chck_earthing);
        TextView txt_lbl_Cln_Machine = (TextView) rowView.findViewById(R.id.txt_lbl_Cln_Machine);
        final TextView txt_header_Cln_Machine = (TextView) rowView.findViewById(R.id.txt_header_Cln_Machine);
        TextView txt_lbl_OilLeakage = (TextView) rowView.findViewById(R.id.txt_lbl_OilLeakage);
        final TextView txt_header_OilLeakage = (TextView) rowView.findViewById(R.id.txt_header_OilLeakage);

        //EntryBy Time
        TextView txt_entryBy = (TextView) rowView.findViewById(R.id.txt_entryby);
        TextView txt_entrytime = (TextView) rowView.findViewById(R.id.txt_entrytime);
        TextView txt_header_Remark = (TextView) rowView.findViewById(R.id.txt_header_Remark);
        TextView txt_lbl_Remark = (TextView) rowView.findViewById(R.id.txt_lbl_Remark);
        TextView txt_lbl_fretime = (TextView) rowView.findViewById(R.id.txt_lbl_fretime);
        TextView txt_header_fretime = (TextView) rowView.findViewById(R.id.txt_header_fretime);

        ImageView img_sign = (ImageView) rowView.findViewById(R.id.img_sign);

        // Only the machine-code value uses the bold face; every other label and value here uses
        // the regular face.
        txt_lbl_MachineCode.setTypeface(Font);
        txt_header_MachineCode.setTypeface(FontBold);
        txt_lbl_Current.setTypeface(Font);
        txt_header_Current.setTypeface(Font);
        txt_lbl_Voltage.setTypeface(Font);
        txt_header_Voltage.setTypeface(Font);
        txt_header_GasFlowAct.setTypeface(Font);
        txt_lbl_GasFlowAct.setTypeface(Font);
        txt_lbl_Chck_earthing.setTypeface(Font);
        txt_header_Chck_earthing.setTypeface(Font);
        txt_lbl_Cln_Machine.setTypeface(Font);
        txt_header_Cln_Machine.setTypeface(Font);
        txt_lbl_OilLeakage.setTypeface(Font);
        txt_header_OilLeakage.setTypeface(Font);
        // txt_entryBy, txt_entrytime and txt_header_Remark get a typeface but no text in this
        // method.
        txt_entryBy.setTypeface(Font);
        txt_entrytime.setTypeface(Font);
        txt_header_Remark.setTypeface(Font);
        txt_lbl_Remark.setTypeface(Font);
        txt_lbl_fretime.setTypeface(Font);
        txt_header_fretime.setTypeface(Font);

        // Machine code, pressure range, shift and date are read from LoginInfo statics and repeat
        // on every row. Values land in views whose IDs name other quantities: pressure in
        // txt_header_Current, pressure range in txt_header_Voltage, shift in
        // txt_header_GasFlowAct, date in txt_header_Chck_earthing, remark in
        // txt_header_Cln_Machine and name in txt_header_OilLeakage.
        txt_header_MachineCode.setText(LoginInfo.gStrTempMachine);


        txt_header_Current.setText(listPressure.get(position));
        txt_header_GasFlowAct.setText(LoginInfo.pStrSelectedShift);

        txt_header_Chck_earthing.setText(LoginInfo.pDtTrnDate);
        txt_header_Cln_Machine.setText(listRemark.get(position));
        txt_header_OilLeakage.setText(listFullName.get(position));
        txt_header_Voltage.setText(LoginInfo.gStrPressure);

        String strFrequency  = listFrequency.get(position);

        // "1" yields "1 st JOB", while e.g. "10" yields "AFTER 10  NOS". A null entry would throw
        // NullPointerException here.
        if(strFrequency.equalsIgnoreCase("1"))
        {
            txt_header_fretime.setText(strFrequency+" st JOB");
        }
        else
        {
            txt_header_fretime.setText("AFTER "+strFrequency+"  NOS");
        }



        // An empty string loads the placeholder. Any other value is Base64-decoded, and invalid
        // input makes Base64.decode throw IllegalArgumentException before Glide is reached.
        String base64Sign = listSignature.get(position);
        if(base64Sign.equalsIgnoreCase(""))
        {

            Glide.with(mContext)
                    .load("https://daks2k3a4ib2z.cloudfront.net/587ea7dec4152d552e5fc40e/5893848a10e4983970766f4e_img_placeholder_male_v1%402x.png")
                    .asBitmap()
                    .into(img_sign);
        }
        else
        {

            // Glide decodes the raw bytes as an image and loads the bitmap into img_sign.
            byte[] decodedString = Base64.decode(base64Sign, Base64.DEFAULT);
            Glide.with(mContext)
                    .load(decodedString)
                    .asBitmap()
                    .into(img_sign);
        }






        // The row returned is always the new view inflated in this call.
        return rowView;
    }
}
