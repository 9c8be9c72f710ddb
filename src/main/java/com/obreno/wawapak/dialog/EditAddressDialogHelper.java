/*
 * Builds and runs a full-screen dialog where the user enters a receiver name and phone and, for
 * goods, an address made of three cascading province/city/county spinners plus a free-text detail
 * line. The constructor builds the dialog at once. It inflates a phone-card layout for TYPE_WRITE
 * with objectType 5 and the goods layout otherwise, then wires the buttons. In edit and write mode
 * it prefills the fields and reselects the stored address. The spinners share provinces, citis,
 * counties and provincePos: refreshAdapterData reloads the lower lists when a higher spinner
 * changes, and position 0 of every list is a "please select" placeholder. Submitting validates the
 * input, then sends the address through ExchangeHandler or opens ConfirmReceiveDialogHelper.
 */
package com.obreno.wawapak.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.hall.ExchangeCenterActivity;
import com.obreno.wawapak.hall.ExchangeHandler;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.Toast;

import java.util.ArrayList;
import java.util.List;

public class EditAddressDialogHelper {

    /**
     * Values for mType; they decide which layout is inflated, how the goods view is prefilled and
     * what a valid submit does.
     */
    public static final int TYPE_ADD = 1; //添加新地址

    public static final int TYPE_EDIT = 2; //编辑地址

    public static final int TYPE_WRITE = 3; //填写地址

    /**
     * Built once in init() from the constructor, so the content view exists before showDialog is
     * called.
     */
    private Dialog mDialog;
    private Activity mActivity;
    private ImageCache mImageCache;
    private EditText etReceiverName, etReceiverPhone, etDetailAddress;
    private   EditText etReceiverPhoneConfirm;

    /**
     * Existing receiver data; may be null, but TYPE_EDIT submit reads its recordId and defalt
     * fields directly, so edit mode needs it set.
     */
    private ExchangeCenterActivity.DeliveryInfo mDeliveryInfo;

    /**
     * Read without a null check in getView for TYPE_WRITE, so write mode needs a non-null node.
     */
    private ExchangeCenterActivity.GoodNode mGoodNode;
    private int mType;
    private Drawable imageSpinnerDown;

    private Drawable imageBg;
    private Spinner sp_province, sp_city, sp_county;
    private ArrayAdapter<String> province_adapter, city_adapter, county_adapter;
    /**
     * Province objects from ProvinceCityParser, loaded lazily on the first refreshAdapterData
     * call; spinner position p maps to index p - 1 because the spinner list starts with the
     * placeholder.
     */
    protected List<ProvinceCityParser.Province> provice_list ;
    /**
     * Last province position picked in the province spinner; the city listener pairs it with the
     * city position to load counties.
     */
    protected   int provincePos ;
    /**
     * Current city and county names for the selected province and city, each with the placeholder
     * inserted at index 0.
     */
    private List<String> citis, counties;

    /**
     * Province names shown in the province spinner, placeholder first; its null state is used by
     * the selection listeners to ignore events fired before the data is loaded.
     */
    protected List<String> provinces;

    /**
     * Joins the address segments in getDeliveryAddress; initAddressData splits stored addresses on
     * the same "/" character.
     */
    private static final String encode_divider = "/"; // 封装地址中间的分隔符串串
    private static final String decode_divider = ""; // 解析地址时的分隔符串

    public EditAddressDialogHelper(Activity activity, int type,
                                   ExchangeCenterActivity.DeliveryInfo deliveryInfo, ExchangeCenterActivity.GoodNode goodNode,

                                   int showdialogtype) {
        this.mActivity = activity;
        this.mType = type;
        this.mDeliveryInfo = deliveryInfo;
        this.mGoodNode = goodNode;
        mImageCache = ImageCache.create(activity);
        // showdialogtype is declared further down with an initializer of 0, but Java runs field
        // initializers before the constructor body, so this assignment is the value that stays.
        this.showdialogtype = showdialogtype;
        Log.d("lxllxl", "mDeliveryInfo =" + mDeliveryInfo);
        init();
    }

    private void init() {
        initDrawables();
        View view = getView();
        // getView() runs before the Dialog is created because it also fills the EditText and
        // Spinner fields that later steps use.
        this.mDialog = new Dialog(mActivity, R.style.Wawa_Dialog_Fullscreen);
        setDialogWindow(mDialog);
        mDialog.setContentView(view);
        // With both outside touch and back-key cancel disabled, the dialog closes only through the
        // submit or cancel buttons.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
    }

    private void initDrawables() {
        imageSpinnerDown = mImageCache.getDrawable(mActivity, R.drawable.spinner_down);
    }

    public void showDialog() {
        mDialog.show();
    }

    /**
     * Full-screen, centred window that dims the activity behind it to half strength; the
     * transparent background leaves only the inflated layout's own drawables visible.
     */
    private static void setDialogWindow(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0.5f;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

    }

    private View getView() {
        LayoutInflater inflator = LayoutInflater.from(mActivity);
        View view;
        // Only TYPE_WRITE with a phone-card good gets the card layout, which has no spinners or
        // detail field; every other case uses the goods layout.
        if (mType == TYPE_WRITE) {
            // objectType 5: phone card
            if (mGoodNode.objectType == 5) {
                view = inflator.inflate(R.layout.dialog_edit_address_for_card, null);
                initDeliveryViewForCard(view);
            } else {
                view = inflator.inflate(R.layout.dialog_edit_address, null);
                initDeliveryViewForGood(view);
            }
        } else {
            view = inflator.inflate(R.layout.dialog_edit_address, null);
            initDeliveryViewForGood(view);
        }
        return view;
    }

    /**
     * Card view: shows the good name and an exchange count from
     * ExchangeCenterActivity.numberExchange, and asks for the phone twice so the submit check can
     * compare them.
     */
    private void initDeliveryViewForCard(View view) {
        TextView tvAddressTitle = (TextView) view.findViewById(R.id.tv_address_title);
        TextView tvGoodName = (TextView) view.findViewById(R.id.tv_good_name);

        if (mGoodNode != null) {
            tvGoodName.setText(mGoodNode.goodName);
        }
        TextView tvGoodNameNumber=(TextView)view.findViewById(R.id.tv_good_name_number);
        tvGoodNameNumber.setText(String.format(WaWaSystem.getActivity().
                getString(R.string.exchange_huafei_number),ExchangeCenterActivity.numberExchange));
        etReceiverName = (EditText) view.findViewById(R.id.et_receiver_name);
        etReceiverPhone = (EditText) view.findViewById(R.id.et_receiver_phone);
        etReceiverPhoneConfirm = (EditText) view.findViewById(R.id.et_receiver_phone_confirm);
        // The stored phone fills both phone boxes, so an unchanged prefilled form passes the
        // equality check.
        if(mDeliveryInfo!=null){
            etReceiverName.setText(mDeliveryInfo.realName);
            etReceiverPhoneConfirm.setText(mDeliveryInfo.phone);
            etReceiverPhone.setText(mDeliveryInfo.phone);
        }
        TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit_address_info);
        tvSubmit.setBackgroundDrawable(mImageCache.getDrawable(mActivity, R.drawable.yellow_button));
        ChangeImageButtonStyle.setButtonStateChangeListener(tvSubmit);
        // Submit in the card view goes through doSubmitForPhoneCard, which never touches the
        // spinners or etDetailAddress left unset in this layout.
        tvSubmit.setOnClickListener(new ListenerUtil.OnClickListener() {
            @Override
            public void onClickSingle(View v) {
                doSubmitForPhoneCard();

            }
        });

        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel_address_info);
        tvCancel.setBackgroundDrawable(mImageCache.getDrawable(mActivity, R.drawable.blue_button));
        ChangeImageButtonStyle.setButtonStateChangeListener(tvCancel);
        tvCancel.setOnClickListener(new ListenerUtil.OnClickListener() {
            @Override
            public void onClickSingle(View v) {
                mDialog.cancel();

            }
        });
    }

    /**
     * Goods view: wires the fields and spinners first, then the switch on mType sets the title,
     * shows or hides the good name row and, for edit and write, prefills name, phone and address.
     */
    private void initDeliveryViewForGood(View view) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_address_title);
        TextView tvGoodName = (TextView) view.findViewById(R.id.tv_good_name);

        if (mGoodNode != null) {
            tvGoodName.setText(mGoodNode.goodName);
        }

        etReceiverName = (EditText) view.findViewById(R.id.et_receiver_name);
        etReceiverPhone = (EditText) view.findViewById(R.id.et_receiver_phone);
        etDetailAddress = (EditText) view.findViewById(R.id.et_address_detail_info);
        initAddressSpinners(view);

        TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit_address_info);
        tvSubmit.setBackgroundDrawable(mImageCache.getDrawable(mActivity, R.drawable.yellow_button));
        ChangeImageButtonStyle.setButtonStateChangeListener(tvSubmit);
        tvSubmit.setOnClickListener(new ListenerUtil.OnClickListener() {
            @Override
            public void onClickSingle(View v) {
                doSubmitForType();

            }
        });

        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel_address_info);
        tvCancel.setBackgroundDrawable(mImageCache.getDrawable(mActivity, R.drawable.blue_button));
        ChangeImageButtonStyle.setButtonStateChangeListener(tvCancel);
        tvCancel.setOnClickListener(new ListenerUtil.OnClickListener() {
            @Override
            public void onClickSingle(View v) {
                mDialog.cancel();
            }

        });

        // A value of mType outside the three constants leaves the layout's default title and row
        // visibility.
        switch (mType) {
            case TYPE_ADD:
                view.findViewById(R.id.layout_good_name).setVisibility(View.GONE);
                tvTitle.setText(WaWaSystem.getActivity().getString(R.string.exchange_add_new_address));
                break;
            case TYPE_EDIT:
                view.findViewById(R.id.layout_good_name).setVisibility(View.GONE);
                tvTitle.setText(WaWaSystem.getActivity().getString(R.string.exchange_modify_new_address));
                if (mDeliveryInfo != null) {
                    etReceiverName.setText(mDeliveryInfo.realName);
                    etReceiverPhone.setText(mDeliveryInfo.phone);
                }
                // Runs after initAddressSpinners so the adapters and spinners it selects into
                // already exist.
                initAddressData(mDeliveryInfo);
                break;
            case TYPE_WRITE:
                view.findViewById(R.id.layout_good_name).setVisibility(View.VISIBLE);
                tvTitle.setText(WaWaSystem.getActivity().getString(R.string.exchange_address_info));
                if (mDeliveryInfo != null) {
                    etReceiverName.setText(mDeliveryInfo.realName);
                    etReceiverPhone.setText(mDeliveryInfo.phone);
                }
                initAddressData(mDeliveryInfo);
                break;
        }
    }

    /**
     * Sets the arrow images, creates the three adapters (city and county start with only the
     * placeholder), loads the province list and installs listeners that shorten item text and
     * cascade selections downward.
     */
    private void initAddressSpinners(View view) {
        int[] ivSpinnerDownIds = new int[]{
                R.id.iv_spinner_down_1,
                R.id.iv_spinner_down_2,
                R.id.iv_spinner_down_3
        };
        for (int id : ivSpinnerDownIds) {
            ImageView imageView = (ImageView) view.findViewById(id);
            imageView.setImageDrawable(imageSpinnerDown);
        }

        sp_province = (Spinner) view.findViewById(R.id.address_spinner_province);
        sp_city = (Spinner) view.findViewById(R.id.address_spinner_city);
        sp_county = (Spinner) view.findViewById(R.id.address_spinner_village);
        // 初始化省市县
        province_adapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_view, R.id.spinner_txt);
        city_adapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_view, R.id.spinner_txt);
        county_adapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_view, R.id.spinner_txt);
        city_adapter.add(WaWaSystem.getActivity().getString(R.string.exchange_please_select));
        county_adapter.add(WaWaSystem.getActivity().getString(R.string.exchange_please_select));
        sp_province.setAdapter(province_adapter);
        sp_city.setAdapter(city_adapter);
        sp_county.setAdapter(county_adapter);
        sp_province.setSelection(0);
        sp_city.setSelection(0);
        sp_county.setSelection(0);
        // First call: lazily loads the province list and fills province_adapter; with pId 0 no
        // city or county lookup runs.
        refreshAdapterData(0, 0);

        // Each spinner fires the hierarchy listener when it adds the view showing its selected
        // item, so that text is shortened before it appears.
        sp_province.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewRemoved(View parent, View child) {

            }

            @Override
            public void onChildViewAdded(View parent, View child) {
                onSpinnerChildViewChanged(child);

            }
        });
        sp_city.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewRemoved(View parent, View child) {

            }

            @Override
            public void onChildViewAdded(View parent, View child) {
                onSpinnerChildViewChanged(child);
            }
        });

        sp_county.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewRemoved(View parent, View child) {

            }

            @Override
            public void onChildViewAdded(View parent, View child) {
                onSpinnerChildViewChanged(child);
            }
        });
        sp_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                if (provinces != null) {

                    LogWawa.i(provinces.get(position));
                    // Stored so a later city change knows which province its counties belong to.
                    provincePos = position;
                    // Reloads cities for the new province and sets the city spinner back to 0, so
                    // a city picked for the previous province does not carry over.
                    refreshAdapterData(position, 0);
                    sp_county.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                if (provinces != null) {
                    // City position 0 is the placeholder, in which case refreshAdapterData reloads
                    // only the city list and leaves the counties as they were.
                    refreshAdapterData(provincePos, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    // 选项文字超过5个字符时截断并加省略号
    private void onSpinnerChildViewChanged(View child) {
        // Example: "ABCDEFG" becomes "ABCDE..."; a text of five or fewer characters is written
        // back unchanged.
        if (child != null) {
            String s = ((TextView) child.findViewById(R.id.spinner_txt)).getText().toString();

            StringBuffer buffer = new StringBuffer();
            if (s.length() > 5) {
                buffer.append(s.substring(0, 5));
                buffer.append("...");
            } else {
                buffer.append(s);
            }
            ((TextView) child.findViewById(R.id.spinner_txt)).setText(buffer.toString());
        }
    }

    // 更新数据:pId 1-n / cId 1-n
    protected void refreshAdapterData(int pId, int cId) {
        // Runs once: province names are de-duplicated, the placeholder goes to index 0, and the
        // adapter is filled; later calls reuse provice_list and provinces.
        if (provice_list == null) {
            provice_list = ProvinceCityParser.getInstance().getProvinces();
            LogWawa.i(provice_list);
            provinces = new ArrayList<String>();
            for (ProvinceCityParser.Province p : provice_list) {
                if (!provinces.contains(p.name)) {
                    provinces.add(p.name);
                }
            }
            provinces.add(0, WaWaSystem.getActivity().getString(R.string.exchange_please_select));
            LogWawa.i("省长度:" + provinces);
            for (String name : provinces) {

                province_adapter.add(name);
            }
        }
        if (provice_list != null) {
            // Activity.runOnUiThread runs the block at once when called on the UI thread, so
            // callers on that thread see citis and counties updated when this method returns;
            // initAddressData reads them right after its calls.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // pId is a spinner position, so 0 means the placeholder and leaves the city
                    // adapter untouched; example: pId 3 loads cities of provice_list.get(2).
                    if (pId != 0) {
                        citis = ProvinceCityParser.getInstance().getCityById(provice_list.get(pId - 1).id);

                        LogWawa.i("市长度:" + String.valueOf(citis));
                        citis.add(0, WaWaSystem.getActivity().getString(R.string.exchange_please_select));
                        city_adapter.clear();
                        for (String name : citis) {
                            city_adapter.add(name);
                        }
                    }

                    // Counties load only when both a real province and a real city are chosen; cId
                    // 2 asks the parser for the city at index 1 of that province.
                    if (pId != 0 && cId != 0) {
                        counties = ProvinceCityParser.getInstance().getCountyByPos(provice_list.get(pId - 1), cId - 1);
                        LogWawa.i("cId :" + cId);
                        counties.add(0, WaWaSystem.getActivity().getString(R.string.exchange_please_select));
                        LogWawa.i("长度:" + String.valueOf(counties));
                        county_adapter.clear();
                        for (String s : counties) {
                            county_adapter.add(s);
                        }
                        sp_county.setSelection(0);
                    }
                    // Moves the spinners to the requested positions, which can fire their
                    // selection listeners again.
                    sp_province.setSelection(pId);
                    sp_city.setSelection(cId);
                    province_adapter.notifyDataSetChanged();
                    city_adapter.notifyDataSetChanged();
                    province_adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Runs only after checkDeliveryInfo passes; add and edit send the address through the
     * activity's ExchangeHandler with a wait indicator, write mode opens the confirm dialog, and
     * the edit dialog is dismissed in each of the three modes.
     */
    private void doSubmitForType() {
        if (checkDeliveryInfo()) {
            String name = etReceiverName.getText().toString();
            String phone = etReceiverPhone.getText().toString();
            String address = getDeliveryAddress();
            switch (mType) {
                case TYPE_ADD:
                    // When the host activity is not an ExchangeCenterActivity nothing is sent, yet
                    // the dialog is still dismissed below.
                    if (mActivity instanceof ExchangeCenterActivity) {
                        WaWaSystem.showWait(mActivity, null, null);

                        ExchangeHandler handler = ((ExchangeCenterActivity) mActivity).getExchangeHandler();
                        handler.type = 0;
                        // Add sends first argument 0 with record id 0 and default flag 0; edit
                        // below sends 2 with the stored record id and default flag.
                        ExchangeHandler.sendAddDeliverAddress(0, 0, name, phone, address, 0);
                    }

                    break;
                case TYPE_EDIT:
                    if (mActivity instanceof ExchangeCenterActivity) {
                        WaWaSystem.showWait(mActivity, null, null);

                        ExchangeHandler handler = ((ExchangeCenterActivity) mActivity).getExchangeHandler();
                        handler.type = 0;
                        ExchangeHandler.sendAddDeliverAddress(2, mDeliveryInfo.recordId, name, phone, address, mDeliveryInfo.defalt);
                    }

                    break;
                case TYPE_WRITE:
                    Log.d("lxl", "gotoConfirmDialog();");
                    gotoConfirmDialog();
                    break;
            }
            mDialog.dismiss();
        }
    }

    private int showdialogtype = 0;

    /**
     * isChange is true when the stored info exists and any of address, name or phone differs from
     * the form; with no stored info it stays false.
     */
    private void gotoConfirmDialog() {
        boolean isChange = false;
        if (mDeliveryInfo != null) {
            // TextUtils.equals accepts a null stored address; name and phone use equals, so those
            // stored fields need to be non-null.
            if (TextUtils.equals(mDeliveryInfo.address, getDeliveryAddress())
                    && mDeliveryInfo.realName.equals(etReceiverName.getText().toString())
                    && mDeliveryInfo.phone.equals(etReceiverPhone.getText().toString())) {
                isChange = false;
            } else {
                isChange = true;
            }
        }
        LogWawa.d("isChange:" + isChange);
        // Receives mDialog and the current form values; the form is dismissed by doSubmitForType
        // right after this returns.
        ConfirmReceiveDialogHelper helper = new ConfirmReceiveDialogHelper(mDialog, false, mGoodNode,
                etReceiverName.getText().toString(),
                etReceiverPhone.getText().toString(),
                getDeliveryAddress(),
                isChange, showdialogtype);

        helper.showDialog();
    }

    private void gotoConfirmDialogForCard() {
        // Overwrites the shared good node's objectType before it is passed on, so later readers of
        // this node see 99 instead of the card type.
        mGoodNode.objectType = 99;
        ConfirmReceiveDialogHelper helper = new ConfirmReceiveDialogHelper(mDialog, true, mGoodNode,
                etReceiverName.getText().toString(),
                etReceiverPhone.getText().toString(),
                "",
                false, 0);

        helper.showDialog();
    }

    /**
     * Joins the spinner texts and the detail text with "/". Example: provinces P, city C, county K
     * and detail D give "P/C/K/D"; when province and city have the same name the city is left out,
     * giving "P/K/D". A county still on the placeholder puts the placeholder text in its slot.
     */
    private String getDeliveryAddress() {
        String province = (String) sp_province.getSelectedItem();
        String city = (String) sp_city.getSelectedItem();
        String country = (String) sp_county.getSelectedItem();
        // Dividers typed into the detail text are replaced with decode_divider before it becomes
        // the last segment.
        String detailAddress = decodeAddress(etDetailAddress.getText().toString());
        StringBuffer sbAddressBuffer = null;
        String address = "";
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && province.equals(city)) {
            sbAddressBuffer = new StringBuffer()
                    .append(province).append(encode_divider)
                    .append(country).append(encode_divider)
                    .append(detailAddress);
            address = sbAddressBuffer.toString();
        } else {
            sbAddressBuffer = new StringBuffer()
                    .append(province).append(encode_divider)
                    .append(city).append(encode_divider)
                    .append(country).append(encode_divider)
                    .append(detailAddress);
            address = sbAddressBuffer.toString();
        }
        LogWawa.i("address:" + address);
        return address;
    }

    private void doSubmitForPhoneCard() {
        if (checkDeliveryInfoForCard()) {
            // The form is cancelled before the confirm dialog opens, unlike the goods path, which
            // dismisses it after.
            mDialog.cancel();
            gotoConfirmDialogForCard();
        }
    }

    /**
     * Empty name, phone or detail, or a province or city still at placeholder position 0, gives
     * the "info not full" toast; the county is not checked. Otherwise only the first failing rule,
     * in the order name over 10 characters, phone not exactly 11, detail over 50, shows its toast.
     */
    private boolean checkDeliveryInfo() {
        boolean isChecked = true;
        String name = etReceiverName.getText().toString();

        String phone = etReceiverPhone.getText().toString();

        String detailAddress = etDetailAddress.getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)
                || TextUtils.isEmpty(detailAddress)
                ) {
            isChecked = false;
        }

        if (sp_province.getSelectedItemPosition() == 0 || sp_city.getSelectedItemPosition() == 0) {
            isChecked = false;
        }
        if (!isChecked) {
            Toast.makeText(mActivity, WaWaSystem.getActivity().getString(R.string.exchange_check_info_not_full),
                    0).show();
            return false;
        } else {

            if (name.length() > 10) {
                Toast.makeText(mActivity, WaWaSystem.getActivity().getString(R.string.exchange_check_name),
                        0).show();
                isChecked = false;
            } else if (phone.length() != 11) {
                Toast.makeText(mActivity, WaWaSystem.getActivity().getString(R.string.exchange_check_phone),
                        0).show();
                isChecked = false;
            }
            else if (detailAddress.length() > 50) {
                Toast.makeText(mActivity, WaWaSystem.getActivity().getString(R.string.exchange_check_address),
                        0).show();
                isChecked = false;
            }
            return isChecked;
        }

    }

    /**
     * Each check below runs on its own, so one submit can set false more than once and show more
     * than one toast; empty fields only set false without a toast of their own.
     */
    private boolean checkDeliveryInfoForCard() {
        boolean isChecked = true;
        String phone = etReceiverPhone.getText().toString();


        String phoneconfirm = etReceiverPhoneConfirm.getText().toString();

        if ( TextUtils.isEmpty(phoneconfirm)
                || TextUtils.isEmpty(phone)) {
            isChecked = false;
        }


        // The length toast shows only when neither entry is 11 characters; if just one of them is
        // 11 long the two differ, and the equality check below rejects them.
        if (phone.length() != 11

                && phoneconfirm.length() != 11
                ) {
            Toast.makeText(mActivity, WaWaSystem.getActivity().getString(R.string.exchange_check_phone),
                    0).show();
            isChecked = false;

        }


        if (!phone.equals(phoneconfirm)) {
            Toast.makeText(mActivity, WaWaSystem.getActivity().getString(R.string.exchange_check_phone_same),
                    0).show();
            isChecked = false;

        }

        return isChecked;
    }

    /**
     * Reselects a stored address by splitting it on "/": the first segment is looked up in
     * provinces, the city in citis, the county is the second-to-last segment and the detail is the
     * last. Example: "P/C/K/D" selects P, C, K and writes "D" to the detail field.
     */
    private void initAddressData(final ExchangeCenterActivity.DeliveryInfo info) {
        if (info != null) {

            // Makes sure provinces is loaded before indexOf is called on it.
            refreshAdapterData(0, 0);
            final int provincePosition;
            final int cityPosition;
            final int countyPosition;
            int pos_province = 0;
            int pos_city = 0;
            int pos_county = 0;
            if (info.address != null) {
                String[] split = info.address.split("/");
                LogWawa.i("字符长度:" + split.length);
                pos_province = provinces.indexOf(split[0]);
                // An unknown province name falls back to the placeholder position 0.
                if (pos_province == -1) {
                    pos_province = 0;
                }
                // Loads citis for the found province so the city name can be looked up next.
                refreshAdapterData(pos_province, 0);
                LogWawa.i(citis);
                // Three segments come from getDeliveryAddress when province and city share a name,
                // so the city is found by looking up the province name (split[0]) in the city
                // list.
                if (split.length == 3) {
                    pos_city = citis != null ? citis.indexOf(split[0]) : -1;
                    LogWawa.i("位置:" + pos_city);

                    // A city name not found leaves the county list as it was and passes -1 on as
                    // the city position.
                    if (pos_city != -1) {
                        refreshAdapterData(pos_province, pos_city);
                    }
                    LogWawa.i("省:"+provinces.indexOf(split[0])+"  市:"+pos_city+"  县:"+(counties != null ? counties.indexOf(split[split.length-2]) : -1));
                } else {
                    pos_city = citis != null ? citis.indexOf(split[1]) : -1;
                    if (pos_city != -1) {
                        refreshAdapterData(pos_province, pos_city);
                    }
                    LogWawa.i("省:"+provinces.indexOf(split[0])+" 市:"+pos_city+"  县:"+(counties != null ? counties.indexOf(split[split.length-2]) : -1));
                }
                pos_county = counties != null ? counties.indexOf(split[split.length - 2]) : -1;
                // Trimmed because the detail segment is the user's free text.
                etDetailAddress.setText(split[split.length - 1].trim());
            }
            city_adapter.notifyDataSetChanged();
            province_adapter.notifyDataSetChanged();
            county_adapter.notifyDataSetChanged();
            // Copied into final locals so the delayed Runnables below can capture them.
            provincePosition = pos_province;
            cityPosition = pos_city;
            countyPosition = pos_county;
            // 依次延时选中省、市、县
            WaWaSystem.mainhandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    sp_province.setSelection(provincePosition);
                    WaWaSystem.mainhandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            sp_city.setSelection(cityPosition);
                            WaWaSystem.mainhandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    sp_county.setSelection(countyPosition);
                                }
                            }, 600);

                        }
                    }, 600);
                }
            }, 600);

        }

    }

    /**
     * 解析地址内容时去掉原有的分隔符串
     *
     * @param srcAddress 原始地址字符串串
     * @return 去掉分隔符串后的地址字符串串
     */
    public static String decodeAddress(String srcAddress) {
        // Empty or null input gives an empty string; otherwise every encode_divider is replaced
        // with decode_divider through replaceAll, which treats "/" as a literal character.
        return TextUtils.isEmpty(srcAddress) ? "" : srcAddress.replaceAll(encode_divider, decode_divider);
    }
}
