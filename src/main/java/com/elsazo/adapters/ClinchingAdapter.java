/*
 * Binds clinching-check records to RecyclerView rows. The constructor takes five parallel string
 * lists indexed by position. onCreateViewHolder inflates custom_row_layout and caches its views in
 * a ViewHolder, and onBindViewHolder fills those views from the lists and from shared LoginInfo
 * values. The row count comes from the full-name list, so each of the other four lists must hold
 * at least as many entries or binding throws IndexOutOfBoundsException. Signatures are Base64
 * image data handed to Glide, and an empty entry loads a fixed remote placeholder image instead.
 */
package com.elsazo.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.com.mungiengineers.login.info.LoginInfo;

import java.util.ArrayList;

import mellero.monish.clinchingapp.R;

public class ClinchingAdapter extends RecyclerView.Adapter<ClinchingAdapter.ViewHolder> {



    /**
     * Looks up each view once per inflated row, so rebinding a recycled row skips findViewById.
     * Several fields read layout IDs named for other quantities: frequency uses
     * txt_header_fretime, pressure txt_header_Current, pressure range txt_header_Voltage, shift
     * txt_header_GasFlowAct, date txt_header_Chck_earthing, remark txt_header_Cln_Machine, name
     * txt_header_OilLeakage and the PREPARED BY line txt_entrytime.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView txt_header_MachineCode;

        public TextView txt_header_Frequency;
        public TextView txt_header_pressure;
        public TextView txt_header_PressureRange;
        public TextView txt_header_Shift;

        public TextView txt_date;
        public TextView txt_Remark;
        public TextView txt_preparedby;
        public TextView txt_new_preparedby;

        public ImageView ImgSign;

        public ViewHolder(View itemView) {
            super(itemView);

            this.txt_header_MachineCode = (TextView)itemView.findViewById(R.id.txt_header_MachineCode);
            this.txt_header_Frequency = (TextView) itemView.findViewById(R.id.txt_header_fretime);
            this.txt_header_pressure = (TextView) itemView.findViewById(R.id.txt_header_Current);
            this.txt_header_PressureRange = (TextView) itemView.findViewById(R.id.txt_header_Voltage);
            this.txt_header_Shift = (TextView) itemView.findViewById(R.id.txt_header_GasFlowAct);
            this.txt_date = (TextView) itemView.findViewById(R.id.txt_header_Chck_earthing);
            this.txt_Remark = (TextView) itemView.findViewById(R.id.txt_header_Cln_Machine);
            this.txt_preparedby = (TextView) itemView.findViewById(R.id.txt_header_OilLeakage);
            this.txt_new_preparedby = (TextView) itemView.findViewById(R.id.txt_entrytime);
            ImgSign = (ImageView) itemView.findViewById(R.id.img_sign);


        }
    }

    /**
     * Parallel lists: entry i of each list describes the same record.
     */
    ArrayList<String> listRemark;
   ArrayList<String> listFullName;
    ArrayList<String> listSignature;
    ArrayList<String> listPressure;
    ArrayList<String> listFrequency;


    /**
     * Hold the most recently created row and holder; each onCreateViewHolder call overwrites them.
     */
    ClinchingAdapter.ViewHolder viewHolder;
    TextView textView;
    View rowView;

    Context context;


    String[] SubjectValues ;

    /**
     * Keeps the caller's list references rather than copies, so later edits to those lists are
     * what the next bind reads.
     */
    public ClinchingAdapter(Context context, ArrayList<String>  listFullname,
                            ArrayList<String>  listremark, ArrayList<String>  listfreq,
                            ArrayList<String>  listsign, ArrayList<String>  listPressure) {
        this.listFullName = listFullname;
        this.listRemark = listremark;
        this.listFrequency = listfreq;
        this.listSignature = listsign;
        this.listPressure = listPressure;
        this.context = context;
    }

    @Override
    public ClinchingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself, while
        // passing parent still lets the root's layout params resolve.
        rowView = LayoutInflater.from(context).inflate(R.layout.custom_row_layout, parent, false);

        viewHolder = new ClinchingAdapter.ViewHolder(rowView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ClinchingAdapter.ViewHolder holder, int position) {

        // Machine code, pressure range, shift and date come from LoginInfo statics, so every row
        // shows the same values for them. Only pressure, remark, name, frequency and signature
        // vary by position.
        holder.txt_header_MachineCode.setText(LoginInfo.gStrTempMachine);


        holder.txt_header_pressure.setText(listPressure.get(position));
        holder.txt_header_PressureRange.setText(LoginInfo.gStrPressure);
        holder.txt_header_Shift.setText(LoginInfo.pStrSelectedShift);

        holder.txt_date.setText(LoginInfo.pDtTrnDate);
        holder.txt_Remark.setText(listRemark.get(position));
        holder.txt_preparedby.setText(listFullName.get(position));
        holder.txt_new_preparedby.setText("PREPARED BY "+listFullName.get(position));

        // A value of "1" yields "1 st JOB"; any other value, e.g. "5", yields "AFTER 5  NOS" with
        // two spaces before NOS.
        String strFrequency  = listFrequency.get(position);

        if(strFrequency.equalsIgnoreCase("1"))
        {
            holder.txt_header_Frequency.setText(strFrequency+" st JOB");
        }
        else
        {
            holder.txt_header_Frequency.setText("AFTER "+strFrequency+"  NOS");
        }



        // An empty string selects the placeholder. Anything else must be valid Base64, because
        // Base64.decode throws IllegalArgumentException on bad input.
        String base64Sign = listSignature.get(position);
        if(base64Sign.equalsIgnoreCase(""))
        {

            Glide.with(context)
                    .load("https://daks2k3a4ib2z.cloudfront.net/587ea7dec4152d552e5fc40e/5893848a10e4983970766f4e_img_placeholder_male_v1%402x.png")
                    .asBitmap()
                    .into(holder.ImgSign);
        }
        else
        {

            // DEFAULT accepts standard Base64 with or without line breaks, and Glide then decodes
            // the resulting bytes as an image.
            byte[] decodedString = Base64.decode(base64Sign, Base64.DEFAULT);
            Glide.with(context)
                    .load(decodedString)
                    .asBitmap()
                    .into(holder.ImgSign);
        }



    }

    @Override
    public int getItemCount() {
        return listFullName.size();
    }
}
