/*
 * Runs the second step of registration: it gathers name, position, company, company scale,
 * industry and city into one RegisterReqBean and submits it through the presenter. Account and
 * password come from the intent or saved state and are copied into the bean, and a bean passed in
 * is shown again in the rows. The four pickers get their data from the presenter's success
 * callbacks. Each picker confirmation writes straight into the bean, while name and company are
 * copied from their rows only on submit or back. Back returns the bean to the caller with
 * RESULT_OK; a successful registration opens LoginActivity.
 */
package com.alvono.kxy.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.alvono.kxy.R;
import com.alvono.kxy.base.BaseActivity;
import com.alvono.kxy.bean.ChildrenBean;
import com.alvono.kxy.bean.CityBean;
import com.alvono.kxy.bean.ItemPickerBean;
import com.alvono.kxy.bean.RegisterConfigBean;
import com.alvono.kxy.bean.RegisterReqBean;
import com.alvono.kxy.model.TextPickerModel;
import com.alvono.kxy.presenter.contract.IRegisterFormPresenter;
import com.alvono.kxy.presenter.iml.RegisterFormPresenterImpl;
import com.alvono.kxy.utils.ToastUtil;
import com.alvono.kxy.view.viewcallback.IRegisterFormView;
import com.alvono.kxy.widget.InputItemLayout;
import com.alvono.kxy.widget.SelectItemLayout;
import com.alvono.kxy.widget.dialog.AddressDialog;
import com.alvono.kxy.widget.dialog.TextPickerDialog;

import java.util.ArrayList;

public class RegisterFormActivity extends BaseActivity<IRegisterFormPresenter> implements IRegisterFormView {
    /**
     * The bound fields are package-private because the generated RegisterFormActivity_ViewBinding
     * assigns them directly.
     */
    @BindView(R.id.item_name)
    InputItemLayout itemName;
    @BindView(R.id.item_position)
    SelectItemLayout itemPosition;
    @BindView(R.id.item_company)
    InputItemLayout itemCompany;
    @BindView(R.id.item_scale)
    SelectItemLayout itemScale;
    @BindView(R.id.item_industry)
    SelectItemLayout itemIndustry;
    @BindView(R.id.item_city)
    SelectItemLayout itemCity;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * reqBean is the bean that arrived by intent or saved state. registerReqBean is the bean the
     * form edits, submits and saves again; it is the same object whenever reqBean is non-null.
     */
    private RegisterReqBean reqBean;
    /**
     * Login credentials from the previous screen. They are written into the bean in initData,
     * saved across recreation and handed to LoginActivity after success.
     */
    private String account;
    private String password;
    /**
     * One dialog per picker row. All four are created in initView and initListener attaches their
     * listeners, so initListener must run after initView or these fields would still be null.
     */
    private AddressDialog addressDialog;
    private TextPickerDialog scaleDialog;
    private TextPickerDialog industryDialog;
    private TextPickerDialog positionDialog;
    private RegisterReqBean registerReqBean;

    @Override
    protected void initView() {
        addressDialog = new AddressDialog(this);
        scaleDialog = new TextPickerDialog(this);
        positionDialog = new TextPickerDialog(this);
        industryDialog = new TextPickerDialog(this);
        btnConfirm.setText(getString(R.string.register_text));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so values come from the launching intent; otherwise
        // they come from what onSavedData stored under the same three keys.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            account = intent.getStringExtra("account");
            password = intent.getStringExtra("password");
            reqBean = intent.getParcelableExtra("register_request_data");
        } else {
            account = savedInstanceState.getString("account");
            password = savedInstanceState.getString("password");
            reqBean = savedInstanceState.getParcelable("register_request_data");
        }
        // Reuses the incoming bean so earlier choices survive and are shown in the rows; without
        // one the form starts from an empty bean.
        if (reqBean != null) {
            registerReqBean = reqBean;
            initRegisterData();
        } else {
            registerReqBean = new RegisterReqBean();
        }
        // Set after the branch so the bean always carries the current account and password, even
        // when a restored bean held other values.
        registerReqBean.login_mobile = account;
        registerReqBean.password = password;
        // Both loads run on every initData, including after recreation, because the picker dialogs
        // are new objects that start without data.
        presenter.getRegisterConfig();
        presenter.getAddressData();
    }

    @Override
    protected void onSavedData(Bundle bundle) {
        // Saves registerReqBean rather than reqBean so picker choices made on this screen survive.
        // Name and company are in it only once submit or back has copied them.
        bundle.putString("account", account);
        bundle.putString("password", password);
        bundle.putParcelable("register_request_data", registerReqBean);
    }

    @Override
    protected boolean useMainColor() {
        return false;
    }

    @Override
    protected IRegisterFormPresenter createP() {
        return new RegisterFormPresenterImpl(this);
    }

    /**
     * Copies each non-null bean field into its row, so it needs the views already bound. Null
     * province and city are first set to "" in the bean itself, so the city row never shows the
     * text "null": province "P" with city null shows "P" and leaves city as "".
     */
    private void initRegisterData() {
        if (registerReqBean.user_name != null) {
            itemName.setContent(registerReqBean.user_name);
        }
        if (registerReqBean.position != null) {
            itemPosition.setContent(registerReqBean.position);
        }
        if (registerReqBean.enterprise_name != null) {
            itemCompany.setContent(registerReqBean.enterprise_name);
        }
        if (registerReqBean.enterprise_scale != null) {
            itemScale.setContent(registerReqBean.enterprise_scale);
        }
        if (registerReqBean.first_industry != null) {
            itemIndustry.setContent(registerReqBean.first_industry);
        }
        if (registerReqBean.city == null) {
            registerReqBean.city = "";
        }
        if (registerReqBean.province == null) {
            registerReqBean.province = "";
        }
        itemCity.setContent(registerReqBean.province + registerReqBean.city);
    }

    @Override
    protected void initListener() {
        itemCity.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until getAddressDataSuccess fills the dialog, a tap only shows a toast. The
                // scale, industry and position rows below use the same guard.
                if (addressDialog.isEmpty()) {
                    ToastUtil.showToast(getString(R.string.getting_address_data_text));
                } else {
                    addressDialog.show();
                }
            }
        });
        itemScale.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scaleDialog.isEmpty()) {
                    ToastUtil.showToast(getString(R.string.getting_scale_data_text));
                } else {
                    scaleDialog.show();
                }
            }
        });
        scaleDialog.setOnConfirmClickListener(new TextPickerDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(ItemPickerBean bean) {
                // Scale is written to the bean here, at confirm time, not read back from the row
                // at submit.
                registerReqBean.enterprise_scale = bean.text;
                itemScale.setContent(bean.text);
                scaleDialog.dismiss();
            }
        });
        industryDialog.setOnConfirmClickListener(new TextPickerDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(ItemPickerBean bean) {
                setIndustryData(bean.text);
                industryDialog.dismiss();
            }
        });
        positionDialog.setOnConfirmClickListener(new TextPickerDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(ItemPickerBean bean) {
                setPositionData(bean.text);
                positionDialog.dismiss();
            }
        });
        itemIndustry.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (industryDialog.isEmpty()) {
                    ToastUtil.showToast(getString(R.string.getting_industry_data_text));
                } else {
                    industryDialog.show();
                }
            }
        });
        itemPosition.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positionDialog.isEmpty()) {
                    ToastUtil.showToast(getString(R.string.getting_position_data_text));
                } else {
                    positionDialog.show();
                }
            }
        });
        addressDialog.setOnConfirmClickListener(new AddressDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(ChildrenBean provinceBean, ChildrenBean cityBean) {
                // A missing province becomes "" and a missing city clears the stored city, so
                // choosing province "P" with no city stores city "" and shows "P" alone.
                final String provinceName = provinceBean != null ? provinceBean.city_name : "";
                registerReqBean.province = provinceName;
                if (cityBean != null) {
                    final String cityName = cityBean.city_name;
                    registerReqBean.city = cityName;
                    itemCity.setContent(provinceName + cityName);
                } else {
                    registerReqBean.city = "";
                    itemCity.setContent(provinceName);
                }
                addressDialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless every row passed checkParams.
                if (checkParams()) {
                    startRegister();
                }
            }
        });

    }


    /**
     * Name and company are typed fields that no listener tracks, so they are read from their rows
     * just before the bean goes to the presenter; the picker fields are already in the bean.
     */
    private void startRegister() {
        registerReqBean.user_name = itemName.getContent();
        registerReqBean.enterprise_name = itemCompany.getContent();
        presenter.userRegister(registerReqBean);
    }

    /**
     * Checks the displayed row texts, not the bean, in a fixed order: name, position, company,
     * scale, industry, city. Only the first empty row gets a toast, and the method then returns
     * false. The city row counts as empty when both province and city were "".
     */
    private boolean checkParams() {
        String name = itemName.getContent();
        String position = itemPosition.getContent();
        String companyName = itemCompany.getContent();
        String scale = itemScale.getContent();
        String industry = itemIndustry.getContent();
        String city = itemCity.getContent();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(getString(R.string.name_empty_text));
            return false;
        }
        if (TextUtils.isEmpty(position)) {
            ToastUtil.showToast(getString(R.string.position_empty_text));
            return false;
        }
        if (TextUtils.isEmpty(companyName)) {
            ToastUtil.showToast(getString(R.string.company_name_empty_text));
            return false;
        }
        if (TextUtils.isEmpty(scale)) {
            ToastUtil.showToast(getString(R.string.scale_empty_text));
            return false;
        }
        if (TextUtils.isEmpty(industry)) {
            ToastUtil.showToast(getString(R.string.industry_empty_text));
            return false;
        }
        if (TextUtils.isEmpty(city)) {
            ToastUtil.showToast(getString(R.string.city_empty_text));
            return false;
        }
        return true;
    }


    /**
     * Only sets the result, without finishing. onBackPressedSupport calls it before the base back
     * handling so the caller receives the bean, including typed name and company, and can reopen
     * the form with them.
     */
    private void setFinishData() {
        registerReqBean.user_name = itemName.getContent();
        registerReqBean.enterprise_name = itemCompany.getContent();
        Intent intent = new Intent();
        intent.putExtra("register_request_data", registerReqBean);
        setResult(Activity.RESULT_OK, intent);
    }


    private void setIndustryData(String industry) {
        registerReqBean.first_industry = industry;
        itemIndustry.setContent(industry);
    }

    private void setPositionData(String position) {
        registerReqBean.position = position;
        itemPosition.setContent(position);
    }

    @Override
    protected void updateTitle() {
        setTitleBar(getString(R.string.register_form_title));
    }

    @Override
    protected void releaseData() {

    }

    /**
     * Each list from the config is turned into picker items and given to its dialog. After that,
     * the row opens its dialog instead of the waiting toast.
     */
    @Override
    public void getRegisterConfigSuccess(RegisterConfigBean config) {
        scaleDialog.setListData(TextPickerModel.genericPickerList(config.scale_list));
        positionDialog.setListData(TextPickerModel.genericPickerList(config.position_list));
        industryDialog.setListData(TextPickerModel.genericPickerList(config.first_industry_list));
    }

    /**
     * Province list for the two-level address picker, whose confirm gives a province and a city.
     */
    @Override
    public void getAddressDataSuccess(ArrayList<CityBean> cityList) {
        addressDialog.setListData(TextPickerModel.genericProvinceList(cityList));
    }

    @Override
    public void userRegisterSuccess() {
        ToastUtil.showToast(getString(R.string.register_success_text));
        toLogin();
    }

    /**
     * Hands the account and password to LoginActivity, then finishes so the form is not left on
     * the back stack.
     */
    private void toLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("password", password);
        startActivity(intent);
        finish();
    }

    @Override
    public void userRegisterFail() {
        // The form stays open with its data so the user can submit again.
        ToastUtil.showToast(getString(R.string.register_fail_text));
    }

    @Override
    public void onBackPressedSupport() {
        setFinishData();
        super.onBackPressedSupport();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_register_form;
    }
}
