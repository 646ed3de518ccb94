/*
 * ID-card verification screen: the user photographs or picks the front and back of the card, each
 * image is uploaded for recognition, and the returned fields fill editable inputs before the final
 * submit. Tapping a card sets photoSide and opens ChoosePhotoDialog, and TakePhoto then delivers a
 * compressed file to takeSuccess, which uploads it with photoSide as its type. onSuccessRequest
 * reads photoSide again to decide which half to fill, and it enables commit once both detail
 * panels are shown. Commit re-reads every input, validates it and sends it through
 * OrderApi.realNameSet.
 */
package com.syvetra.microbusiness.business.auth;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseTakePhotoActivity;
import com.syvetra.microbusiness.business.auth.entry.AuthEntry;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.http.entity.ImgDataBundle;
import com.syvetra.microbusiness.utils.ToastUtils;
import com.syvetra.microbusiness.view.RatioImageView;
import com.syvetra.microbusiness.view.ChoosePhotoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

public class AuthActivity extends RxRetrofitBaseTakePhotoActivity {
  /**
   * Empty until a card is tapped, then "front" or "back". It must still name the uploaded side
   * when the response arrives, because onSuccessRequest chooses the fields to fill from it.
   */
  private String photoSide="";

  /**
   * Image source values from the recognition responses. They are never shown or edited, only
   * passed to realNameSet.
   */
  private String faceSource;
  private String policeOffice;
  private String nation;
  private String sexText;
  private String idNumber;
  private String addressText;
  private String validFrom;
  private String validTo;
  private String backSource;
  private String backUrl;
  private String frontUrl;
  private String spareText1;
  private String spareText2;

  private String realName;


  @BindView(R.id.iv_title_back1)
  ImageView ivTitleBack1;
  @BindView(R.id.tv_title_desc1)
  TextView tvTitleDesc1;
  @BindView(R.id.tv_title_more1)
  TextView tvTitleMore1;
  @BindView(R.id.left1)
  TextView left1;
  @BindView(R.id.face_add)
  ImageView faceAdd;
  @BindView(R.id.face_img)
  RatioImageView faceImg;
  @BindView(R.id.face_layout)
  CardView faceLayout;
  @BindView(R.id.left2)
  TextView left2;
  @BindView(R.id.back_add)
  ImageView backAdd;
  @BindView(R.id.back_img)
  RatioImageView backImg;
  @BindView(R.id.back_layout)
  CardView backLayout;
  @BindView(R.id.commit)
  TextView commit;

  @BindView(R.id.name)
  EditText name;
  @BindView(R.id.sex)
  TextView sex;
  @BindView(R.id.race)
  EditText race;
  @BindView(R.id.id)
  EditText id;
  @BindView(R.id.address)
  EditText address;
  @BindView(R.id.face_detail)
  LinearLayout faceDetail;
  @BindView(R.id.gov)
  EditText gov;
  @BindView(R.id.date)
  EditText date;
  @BindView(R.id.back_detail)
  LinearLayout backDetail;
  @BindView(R.id.birth)
  EditText birth;

  private PopupWindow sexPopup;
  /**
   * Raw server values: birthDate is an unformatted date and startDate/endDate are undotted. All
   * three are overwritten from the inputs on commit.
   */
  private String birthDate;
  private String startDate;
  private String endDate;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_auth);
    initTitle();
    // The ID number can only be filled from recognition results; the user cannot type it.
    id.setEnabled(false);
  }

  @Override
  protected boolean isLoginRequired() {
    return false;
  }

  private void initTitle() {
    tvTitleDesc1.setText("实名认证");
  }

  @Override
  public void takeSuccess(TResult result) {
    super.takeSuccess(result);
    // The compressed path exists because enableCompress is applied before every capture or gallery
    // pick.
    File file = new File(result.getImage().getCompressPath());
    if (file.exists()) {
      List<ImgDataBundle> imgDataBundles = new ArrayList<>();
      ImgDataBundle imgDataBundle = new ImgDataBundle();
      imgDataBundle.setCompressFile(file);
      imgDataBundles.add(imgDataBundle);
      JSONObject params = new JSONObject();
      params.put("picName", "img");
      // The server is told which side of the card this image shows.
      params.put("type", photoSide);
      params.put("discern", 0);
      okGoPost("vhome/waybill/RealName/uploadImg", params, imgDataBundles, "正在上传...", true);
    } else {
      ToastUtils.show("图片不存在，请重新选择！");
    }
  }

  @Override
  public void takeCancel() {
    super.takeCancel();
    ToastUtils.show("操作取消！");
  }

  @Override
  public void takeFail(TResult result, String msg) {
    super.takeFail(result, msg);
    ToastUtils.show("图片获取失败，请重试！");
  }

  @Override
  public void onSuccessRequest(JSONObject responseObject, Call call, Response response, boolean isLoadMore) {
    super.onSuccessRequest(responseObject, call, response, isLoadMore);
    // The response is parsed into AuthEntry by serialising it back to a JSON string.
    AuthEntry authEntry = JSONObject.parseObject(responseObject.toJSONString(), AuthEntry.class);
    AuthEntry.DataBean dataBean = authEntry.getData();
    if (photoSide.equals("front")) {
      frontUrl = dataBean.getFrontUrl();
      Glide.with(context).load(frontUrl).asBitmap().into(faceImg);
      faceDetail.setVisibility(View.VISIBLE);
      faceImg.setVisibility(View.VISIBLE);
      faceAdd.setVisibility(View.GONE);
      realName = dataBean.getName();
      name.setText(realName);
      sexText = dataBean.getSex();
      sex.setText(sexText);
      nation = dataBean.getNation();
      race.setText(nation);
      idNumber = dataBean.getNo();
      // The raw value is kept in birthDate, while the input shows the dashed form from
      // formatBirthDate.
      birthDate = dataBean.getBorn();
      birth.setText(formatBirthDate(birthDate));
      id.setText(idNumber);
      addressText = dataBean.getAddress();
      address.setText(addressText);
      faceSource = dataBean.getPSrc();

    } else if (photoSide.equals("back")) {
      backUrl = dataBean.getBackUrl();
      Glide.with(context).load(backUrl).asBitmap().into(backImg);
      backDetail.setVisibility(View.VISIBLE);
      backImg.setVisibility(View.VISIBLE);
      backAdd.setVisibility(View.GONE);
      policeOffice = dataBean.getPolice();
      gov.setText(policeOffice);
      validFrom = dataBean.getStartShow();
      validTo = dataBean.getEndShow();
      // Both dates are joined with "-", and commit splits the edited text on that same character.
      date.setText(validFrom + "-" + validTo);
      backSource = dataBean.getNSrc();
      startDate = dataBean.getStart();
      endDate = dataBean.getEnd();
    } else {
      showToast("识别失败，请重试");
    }
    // commit becomes enabled only after both sides have been recognised, and nothing here disables
    // it again.
    if (faceDetail.getVisibility() == View.VISIBLE && backDetail.getVisibility() == View.VISIBLE) {
      commit.setEnabled(true);
    }
  }

  /**
   * Inserts dashes into a digit date. "19900101" becomes "1990-01-01", "199001" becomes "1990-01",
   * a value of four characters or fewer is returned as is, and null or empty gives "".
   */
  private String formatBirthDate(String birthDate) {
    if(TextUtils.isEmpty(birthDate)){
      return "";
    }
    if (birthDate.length() > 6) {
      return birthDate.substring(0, 4) + "-" + birthDate.substring(4, 6) + "-" + birthDate.substring(6, birthDate.length());
    }else if(birthDate.length()>4){
      return birthDate.substring(0, 4)  + "-" +birthDate.substring(4, birthDate.length());
    }
    return birthDate;
  }

  @OnClick({R.id.iv_title_back1, R.id.back_layout, R.id.face_layout,R.id.commit,R.id.sex})
  public void onViewClicked(View view) {
    OrderApi orderApi;
    Subscription subscription;
    switch (view.getId()) {
      case R.id.iv_title_back1:
        finish();
        break;
      case R.id.back_layout:
        photoSide = "back";
        // Each side has a fixed file, so a new capture overwrites that side's previous photo.
        Uri backUri = createPhotoUri("back");
        ChoosePhotoDialog backDialog = new ChoosePhotoDialog(context, "拍照", "从手机相册选择");
        backDialog.setFirstButtonListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Compression is set before both camera and gallery picks, so takeSuccess can rely on
            // getCompressPath.
            enableCompress(getTakePhoto());
            getTakePhoto().onPickFromCapture(backUri);
            backDialog.dismiss();
          }
        });
        backDialog.setSecondButtonListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            enableCompress(getTakePhoto());
            getTakePhoto().onPickFromGallery();
            backDialog.dismiss();
          }
        });
        backDialog.show();
        break;
      case R.id.face_layout:
        photoSide = "front";
        Uri faceUri = createPhotoUri("face");
        ChoosePhotoDialog faceDialog = new ChoosePhotoDialog(context, "拍照", "从手机相册选择");
        faceDialog.setFirstButtonListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            enableCompress(getTakePhoto());
            getTakePhoto().onPickFromCapture(faceUri);
            faceDialog.dismiss();
          }
        });
        faceDialog.setSecondButtonListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            enableCompress(getTakePhoto());
            getTakePhoto().onPickFromGallery();
            faceDialog.dismiss();
          }
        });
        faceDialog.show();
        break;
      case R.id.commit:
        orderApi = new OrderApi();
        realName = name.getText().toString();
        policeOffice = gov.getText().toString();
        nation=race.getText().toString();
        sexText=sex.getText().toString();
        idNumber=id.getText().toString();
        addressText=address.getText().toString();
        // Removing the dashes undoes formatBirthDate, so "1990-01-01" is sent as "19900101".
        birthDate=birth.getText().toString().replaceAll("-","");
        String validity = date.getText().toString();
        // For example, "2015.03.01-2035.03.01" splits into two parts that become "20150301" and
        // "20350301" once the dots are removed. Any parts after the second are ignored.
        String[] split = validity.split("-");
        if(TextUtils.isEmpty(validity)||split.length<2){
          showToast("请输入身份证有效期限");
          return;
        }
        startDate=split[0];
        endDate=split[1];
        startDate = startDate.replaceAll("\\.", "");
        endDate = endDate.replaceAll("\\.", "");
          // Checks the nine typed values only. The two image sources are not part of this check.
          if(hasEmptyField(realName,policeOffice,nation,sexText,idNumber,addressText,birthDate,startDate,endDate)){
            showToast("请输入有效的身份证信息");
            return;
          }
          // The ID must have at least 14 characters and be no shorter than the birth date. An
          // 18-character number with "19900101" passes; a 13-character number fails.
          if(idNumber.length()<birthDate.length()||idNumber.length()<14){
            showToast("请输入有效的身份证信息");
            return;
          }
          subscription = orderApi.realNameSet(realName, faceSource, policeOffice, nation, sexText, idNumber, addressText, birthDate, backSource, startDate, endDate)
                  .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                      // A null response leaves the screen open without any message.
                      if(jsonObject!=null){
                        showToast("认证成功");
                        finish();
                        AuthStatusActivity.jumpHere(context);
                      }
                    }
                  }));
          // Kept in compositeSubscription along with the activity's other requests.
          compositeSubscription.add(subscription);
        break;
      case R.id.sex:
        showSexPopup();
        break;
      default:
    }
  }

  /**
   * The popup is built once, and its width is taken from the sex field the first time it is shown.
   * Making it focusable and giving it a background lets a tap outside close it.
   */
  private void showSexPopup() {
    if(sexPopup==null){
      View contentView = LayoutInflater.from(context).inflate(R.layout.item_sex_spinner,null);
      int width = sex.getWidth();
      int height = ViewGroup.LayoutParams.WRAP_CONTENT;
      sexPopup = new PopupWindow(contentView, width,height);
      TextView male = contentView.findViewById(R.id.male);
      TextView female = contentView.findViewById(R.id.female);
      male.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          sexText = male.getText().toString();
          sex.setText(sexText);
          sexPopup.dismiss();
        }
      });
      female.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          sexText = female.getText().toString();
          sex.setText(sexText);
          sexPopup.dismiss();
        }
      });
      sexPopup.setFocusable(true);
      sexPopup.setBackgroundDrawable(new ColorDrawable());
    }
    sexPopup.showAsDropDown(sex);
  }

  /**
   * Returns true at the first null or zero-length value. Whitespace-only text counts as filled.
   */
  private boolean hasEmptyField(String... args) {
    for (String arg : args) {
      if(TextUtils.isEmpty(arg)){
        return true;
      }
    }
    return false;
  }

  private Uri createPhotoUri(String filename) {
    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/microBusiness";
    File dir = new File(path);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    File file = new File(path + File.separator + filename + ".jpg");
    return Uri.fromFile(file);
  }

  private void enableCompress(TakePhoto takePhoto) {
    // Images are capped at 200 * 1024 = 204800 bytes and 800 pixels.
    CompressConfig config = new CompressConfig.Builder().setMaxSize(200 * 1024).setMaxPixel(800).create();
    takePhoto.onEnableCompress(config, true);
  }
}
