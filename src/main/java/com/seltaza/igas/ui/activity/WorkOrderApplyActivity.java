/*
 * Lets a user fill in and submit a service work order for one of their gas accounts, with up to
 * nine attached photos. Accounts come from locally stored meter records and feed one picker, while
 * work order types are fetched from the server into a second picker; the first entry of each is
 * preselected. Photos from the camera or gallery go into urlList, the grid's model, and are
 * uploaded at once; each successful upload adds its server URL to imageUrls. The top-bar submit
 * button is enabled only while all four text fields are non-empty, and submit sends those fields,
 * the chosen account and type, and the comma-joined URLs.
 */
package com.seltaza.igas.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.UploadImageBean;
import com.seltaza.igas.entity.WorkOrderType;
import com.seltaza.igas.enums.MenuTypeEnum;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.adapter.WorkOrderAdapter;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.FileUtils;
import com.seltaza.igas.utils.KeyBoardUtils;
import com.seltaza.igas.utils.PermissionUtil;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.view.GridViewForScrollView;
import com.seltaza.igas.view.pop.SelectPicPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's delete callback so the grid's delete buttons reach deleteImage through
 * delete().
 */
public class WorkOrderApplyActivity extends MyBasePage implements WorkOrderAdapter.DeleteCallback{

    @BindView(R.id.contact_phone)
    EditText phoneEt;

    @BindView(R.id.contact_person)
    EditText contactPersonEt;

    @BindView(R.id.address)
    EditText addressEt;

    @BindView(R.id.content)
    EditText contentEt;

    @BindView(R.id.meter_type_desc_tv)
    TextView typeTv;

    @BindView(R.id.fb_pics_gv)
    GridViewForScrollView picsGv;

    /**
     * Renders urlList in the photo grid; it is built with this activity as its delete callback.
     */
    private WorkOrderAdapter picAdapter;

    /**
     * Created in addRightBtn; setSubmitState toggles its enabled state and text color.
     */
    private Button rightBtn;

    /**
     * Grid model: images in the order added, followed by an "add" placeholder while fewer than
     * nine images are present. State 1 is local and not yet uploaded, 2 uploaded, 3 failed;
     * sourceFlag 1 marks a camera shot and 2 a gallery image.
     */
    private List<UploadImageBean> urlList;

    private OptionsPickerView userNoPkView;

    private OptionsPickerView workOrderTypePkv;

    /**
     * Server URLs of finished uploads, in completion order; submit sends only these, so an image
     * still uploading or failed is left out.
     */
    private List<String> imageUrls;

    private SelectPicPopupWindow selectWindow;

    /**
     * Camera output path chosen in showPicPoP and read back when the camera result arrives.
     */
    private String headImgTempPath;

    /**
     * Index shared by meterInfoList, items and cItems, which are filled in the same order; submit
     * uses it to pick the account.
     */
    private int selectedAccountIndex;

    @BindView(R.id.user_name_tv)
    TextView userNameTv;

    @BindView(R.id.userNoTv)
    TextView selectedUserNo;

    /**
     * Name part parsed back out of the chosen picker label by getSelectUser; the two fields below
     * hold the raw name and the archives code.
     */
    private String selectUserNameStr;

    private String cSelectUserNameStr;

    private String selectUserNoStr;

    //拍照权限
    private String[] cameraPermissions=new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Type names in the same order as workOrderItems, so a picker index selects both.
     */
    private List<String> typeStrList=new ArrayList<>();

    private int selectedTypeIndex;

    /**
     * Name of the chosen type, sent as the last argument of createWorkorder.
     */
    private String typeName;

    /**
     * Accounts for the service-declare menu; the user picker and submit both index into it.
     */
    private List<MeterInfoEntity> meterInfoList;

    /**
     * 用户选择列表的显示文本及对应的原始用户名
     */
    private List<String> items = new ArrayList<>();
    private List<String> cItems = new ArrayList<>();

    private List<WorkOrderType> workOrderItems = new ArrayList<>();

    /**
     * Each of the four text listeners recomputes the submit state on every change.
     */
    @OnTextChanged(value = R.id.contact_phone, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void phoneInput(CharSequence text, int start, int before, int count) {
        setSubmitState();
    }

    @OnTextChanged(value = R.id.contact_person, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void personInput(CharSequence text, int start, int before, int count) {
        setSubmitState();
    }

    @OnTextChanged(value = R.id.content, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void contentInput(CharSequence text, int start, int before, int count) {
        setSubmitState();
    }

    @OnTextChanged(value = R.id.address, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void addressInput(CharSequence text, int start, int before, int count) {
        setSubmitState();
    }

    /**
     * Enables submit only when address, phone, contact and content are all non-empty; whitespace
     * counts as text. rightBtn must already exist when this runs.
     */
    private void setSubmitState(){

        String addressStr=addressEt.getText().toString();
        String phoneStr=phoneEt.getText().toString();
        String contactStr=contactPersonEt.getText().toString();
        String contentStr=contentEt.getText().toString();

        boolean hasAddress=!TextUtils.isEmpty(addressStr);
        boolean hasPhone=!TextUtils.isEmpty(phoneStr);
        boolean hasContact=!TextUtils.isEmpty(contactStr);
        boolean hasContent=!TextUtils.isEmpty(contentStr);

        boolean enableSubmit=hasAddress&&hasPhone&&hasContact&&hasContent;
        rightBtn.setEnabled(enableSubmit);
        if(enableSubmit){
            rightBtn.setTextColor(getResources().getColor(R.color.white));
        } else{
            rightBtn.setTextColor(getResources().getColor(R.color.text_lightwhite));
        }
    }

    @Override
    protected void getTagName() {
        TAG=WorkOrderApplyActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_work_order_apply;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.word_order_apply);
    }

    @Override
    public void initView() {
        super.initView();

        // Loaded before the user picker is built, since initGasPopupWindow reads this list.
        meterInfoList= ToolUtils.getMeterInfos(MenuTypeEnum.E_SERVICE_DECLARE);

        initGasPopupWindow();
        // Asynchronous: the type picker exists only after the request succeeds, which is why
        // orderTypeClick checks it for null.
        queryWorkOrderTypes();
        setSubmitState();
        urlList=new ArrayList<>();
        imageUrls=new ArrayList<>();
        picAdapter=new WorkOrderAdapter(this,null,false,this);
        picsGv.setAdapter(picAdapter);
        // Seeds the grid with the lone "add" placeholder, so the user's first tap opens the photo
        // source popup.
        addUploadItem();
        picAdapter.setData(urlList);
        picsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes urlList, which includes the placeholder and any
                // failed or pending uploads. The preview receives imageUrls, which holds only
                // successful uploads in upload order, so it opens at the tapped image's URL.
                if(picAdapter.getCount()>0){
                    UploadImageBean bean =picAdapter.getItem(position);
                    // The placeholder cell is recognised only by its uri being "add".
                    if("add".equals(bean.getUri())){
                        getPics();
                        return;
                    }
                    //如果为上传失败
                    if(picAdapter.getItem(position).getState()==3){
                        // A failed bean still holds its local path, so uploadImg can compress and
                        // send the same file again.
                        uploadImg(position);
                        return;
                    }
                    Intent intent=new Intent(WorkOrderApplyActivity.this,ImagePreviewActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putStringArrayList("urlString", (ArrayList<String>) imageUrls);
                    // Looks the tapped bean's URL up in imageUrls, because grid positions and
                    // imageUrls positions differ.
                    bundle.putInt("index",imageUrls.indexOf(bean.getUri()));
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else{
                    // Reached only when the adapter reports no items.
                    getPics();
                }
            }
        });
    }

    private void queryWorkOrderTypes() {

        // Shows a loading dialog for the request; onDone closes it after either outcome.
        APIHelper.getInstance().workorderTypes(new ReqHandler<Result<List<WorkOrderType>, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<List<WorkOrderType>, Object> result) {
                if(result!=null) {
                    // An empty or null list leaves the type picker unbuilt, so a later tap on the
                    // type field requests the list again.
                    workOrderItems = result.getResult();
                    if (workOrderItems == null || workOrderItems.size() == 0) {
                        showShortToast("工单类型列表为空");
                        return;
                    }
                    initTypes();
                }else {
                    showShortToast("工单类型列表为空");
                }
            }
            @Override
            public void onFail(Result<List<WorkOrderType>, Object> result) {
                showShortToast(result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, ToolUtils.getUserId(), AppConfigs.MERCHANT_CODE);
    }

    /**
     * Rebuilds the name list from the latest workOrderItems; clearing first keeps a repeated query
     * from duplicating names.
     */
    private void initTypes(){
        typeStrList.clear();
        for(WorkOrderType type:workOrderItems){
            typeStrList.add(type.getTypeName());
        }

        // Preselects the first type so typeName is set even if the picker is never opened.
        setSelectType(0);
        workOrderTypePkv=new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                setSelectType(options1);
            }
        }).setTitleText("请选择工单类型")
                .setDividerColor(getResources().getColor(R.color.divider_line_gray))
                .setTextColorCenter(getResources().getColor(R.color.text_black_2))
                .setContentTextSize(20)
                .setSubmitColor(getResources().getColor(R.color.app_color_theme))
                .setTitleColor(getResources().getColor(R.color.text_black_2))
                .setCancelColor(getResources().getColor(R.color.text_lightgray))
                .build();
        workOrderTypePkv.setPicker(typeStrList);
    }

    /**
     * Index must be within typeStrList; the picker only returns positions of its own list.
     */
    private void setSelectType(int index){
        selectedTypeIndex=index;
        typeName=typeStrList.get(index);
        typeTv.setText(typeName);
    }

    @OnClick({R.id.userNoTv})
    void userNoSelect(View view) {
        KeyBoardUtils.closeKeyboard(addressEt, this);
        userNoPkView.show();
    }

    @OnClick({R.id.meter_type_desc_tv})
    void orderTypeClick(View view){
        KeyBoardUtils.closeKeyboard(addressEt, this);
        // The picker is null until a non-empty type list has loaded, so a tap here retries the
        // query.
        if(workOrderTypePkv!=null){
            workOrderTypePkv.show();
        } else{
            queryWorkOrderTypes();
        }
    }

    /**
     * Builds the picker labels, then preselects account 0 before any user choice.
     */
    private void initGasPopupWindow() {
        addGasName();
        getSelectUser(0);
        setSelectUser(0);
        userNoPkView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                getSelectUser(options1);
                setSelectUser(options1);
            }
        }).setTitleText("请选择用户")
                .setDividerColor(getResources().getColor(R.color.divider_line_gray))
                .setTextColorCenter(getResources().getColor(R.color.text_black_2))
                .setContentTextSize(20)
                .setSubmitColor(getResources().getColor(R.color.app_color_theme))
                .setTitleColor(getResources().getColor(R.color.text_black_2))
                .setCancelColor(getResources().getColor(R.color.text_lightgray))
                .build();
        userNoPkView.setPicker(items);
    }

    /**
     * For each account, builds a label of the masked name, cut to ten characters plus "..." when
     * longer, followed by "(archivesCode)", and keeps the unmasked name at the same index in
     * cItems.
     */
    private void addGasName() {
        for (int i = 0; i < meterInfoList.size(); i++) {
            String cName = meterInfoList.get(i).getName();
            String format = ToolUtils.desenUsername(meterInfoList.get(i).getName());

            int MAX_LENGTH = 10;

            if (format.length() > MAX_LENGTH) {
                format = format.subSequence(0, MAX_LENGTH) + "...";
            }

            // Example: a masked name of twelve characters "ABCDEFGHIJKL" with code 1001 becomes
            // "ABCDEFGHIJ...(1001)".
            format = format + "(" + meterInfoList.get(i).getArchivesCode() + ")";
            items.add(format);
            cItems.add(cName);
        }
    }



    /**
     * Splits a picker label back into its parts at the first "(": for "ABCDEFGHIJ...(1001)" k is
     * 13, the name is "ABCDEFGHIJ..." and the number is "1001", the text between "(" and the final
     * ")".
     */
    private void getSelectUser(int options1) {
        String item = items.get(options1);
        cSelectUserNameStr=cItems.get(options1);
        int k = item.indexOf("(");
        selectUserNameStr = item.substring(0, k);
        selectUserNoStr = item.substring(k + 1, item.length() - 1);
    }

    private void setSelectUser(int index) {
        this.selectedAccountIndex = index;
        userNameTv.setText(selectUserNameStr);
        selectedUserNo.setText(selectUserNoStr);
    }

    /**
     * Removes a cell and cleans up after it. A state 1 (local, not uploaded) camera shot is deleted
     * from disk (a gallery image is the user's own file and stays), and a state 2 (uploaded) URL
     * is dropped from imageUrls so it is not submitted.
     * Afterwards the "add" placeholder is restored if it is missing.
     */
    public void deleteImage(int position){
        UploadImageBean bean=urlList.get(position);
        urlList.remove(position);
        if(bean.getState()==1&&bean.getSourceFlag()==1){
            FileUtils.deleteFile(bean.getUri());
        }
        addUploadItem();
        picAdapter.setData(urlList);
        // A state 2 bean's uri is its server URL, so it matches its imageUrls entry; only the
        // first equal entry is removed.
        if(bean.getState()==2){
            for(int i=0;i<imageUrls.size();i++){
                if(imageUrls.get(i).equals(bean.getUri())){
                    imageUrls.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Appends the "add" placeholder unless the list already holds ten or more cells or already
     * ends with a placeholder, which keeps at most one placeholder and always at the end.
     */
    private void addUploadItem(){
        if(urlList.size()>9){
            return;
        }
        if(urlList.size()>0){
            if("add".equals(urlList.get(urlList.size()-1).getUri())){
                return;
            }
        }
        UploadImageBean bean=new UploadImageBean();
        bean.setUri("add");
        urlList.add(bean);
    }

    private void showPicPoP(){
        // A timestamped name gives each shot its own file; the popup gets this path and
        // onActivityResult checks for a file there.
        headImgTempPath = FileUtils.getPicSavePath() + System.currentTimeMillis() + ".jpg";
        selectWindow = new SelectPicPopupWindow(this,headImgTempPath);
        View parentView = findViewById(R.id.aboutus_root_view);
        selectWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void getPics(){
        // When any of the three permissions is missing, this call only requests them with code 16
        // and opens no popup.
        if (!PermissionUtil.hasPermissons(this, cameraPermissions)) {
            PermissionUtil.requestPerssions(this, 16,cameraPermissions);
        } else {
            showPicPoP();
        }
    }

    /**
     * Re-uploads the image at this grid position: it compresses the file, then on success swaps
     * the local path for the returned URL and sets the state to 2. On failure it sets the state to
     * 3, and tapping that cell later calls this method again. The callbacks update the bean itself,
     * wherever earlier deletions have moved it; a bean deleted meanwhile adds no URL.
     */
    private void uploadImg(final int position){
        final UploadImageBean uploadBean=urlList.get(position);
        // Compresses into a separate file, which is deleted after a successful upload.
        final File file= FileUtils.compress(new File(uploadBean.getUri()), context);
        APIHelper.getInstance().upload(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> t) {
                String jsonResult=t.getResult();
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    String imageUrl = jsonObject.getString("imageUrl");
                    if(urlList.contains(uploadBean)){
                        imageUrls.add(imageUrl);
                    }
                    // Only a camera shot's source is removed; a gallery image is left in place.
                    if(uploadBean.getSourceFlag()==1){
                        FileUtils.delSourceImg(uploadBean.getUri());
                    }

                    FileUtils.deleteFile(file.getPath());
                    // From here the bean holds the server URL, so the grid and deleteImage treat
                    // it as uploaded.
                    uploadBean.setUri(imageUrl);
                    uploadBean.setState(2);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply without "imageUrl" marks the bean failed, and the bean keeps its
                    // local path for a retry.
                    uploadBean.setState(3);
                }
                picAdapter.setData(urlList);
            }

            @Override
            public void onFail(Result<String, Object> result) {
                ToastUtil.showShort(WorkOrderApplyActivity.this,result.getMessage());
                uploadBean.setState(3);
                picAdapter.setData(urlList);

            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        },file);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this activity; its result (code 17) reads the path back.
        outState.putString("headImgTempPath",headImgTempPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera path so a camera result delivered after recreation finds the file.
        headImgTempPath=savedInstanceState.getString("headImgTempPath");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constants.REQ_CAMERA_REQUEST_CODE:    //摄像头
                if (Activity.RESULT_OK == resultCode) {
                    //拍照图片临时存储路径
                    File file = new File(headImgTempPath);
                    // A camera result with no file at the temp path is dropped silently, unlike
                    // the gallery case below.
                    if(!file.exists()){
                        return;
                    }
                    // Camera shots are tagged 1, which lets upload and delete remove the file this
                    // activity created.
                    int position=addImage(headImgTempPath,1);
                    uploadImg(position);
                }
                break;
            case Constants.REQ_ALBUM_REQUEST_CODE:   //相册
                if (Activity.RESULT_OK == resultCode) {
                    Uri uri= data.getData();
                    // Turns the gallery content URI into a file path, since uploadImg reads the
                    // image as a File.
                    String path=ToolUtils.getRealFilePath(this,uri);
                    File file = new File(path);
                    if(!file.exists()){
                        ToastUtil.showShort(this,"图片不存在");
                        return;
                    }
                    int position=addImage(path,2);
                    uploadImg(position);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inserts a new state 1 image just before the last cell, which is the placeholder, and returns
     * the new image's position for uploadImg.
     */
    private int addImage(String uri,int sourceFlag){
        UploadImageBean bean=new UploadImageBean();
        bean.setUri(uri);
        bean.setState(1);
        bean.setSourceFlag(sourceFlag);
        // The last cell must be the "add" placeholder, since the image is slotted in before it;
        // the cell is only tappable while the placeholder exists.
        int index=urlList.size()-1;
        urlList.add(index,bean);

        // Removes the placeholder once the list has five or more cells, then the next step puts it
        // back while fewer than nine cells remain. Example: eight images plus placeholder (9)
        // becomes ten, drops to nine and gets no placeholder, capping the grid at nine images;
        // three images plus placeholder becomes five, drops to four and gets it back.
        delAddPicitem();
        if(urlList.size()<9){
            addUploadItem();
        }
        picAdapter.setData(urlList);
        return index;
    }

    /**
     * Removes a trailing placeholder only when the list has at least five cells.
     */
    private void delAddPicitem(){
        if(urlList.size()>=5){
            if("add".equals(urlList.get(urlList.size()-1).getUri())){
                urlList.remove(urlList.size()-1);
                picAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    protected void addRightBtn() {
        // The submit button lives in the top bar.
        View rightItem=mTopBar.addRightTextButton(getResources().getString(R.string.submit_btn),R.id.qmui_topbar_item_right_submit);
        rightBtn= (Button) rightItem;
        rightBtn.setTextColor(getResources().getColor(R.color.white));
        rightItem.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }
    /**
     * Joins imageUrls with commas and no trailing comma: ["u1","u2"] becomes "u1,u2", and an empty
     * list gives "".
     */
    private void submit(){
        String urlsStr="";
        for(int i=0;i<imageUrls.size();i++){
            if(i==imageUrls.size()-1){
                urlsStr+=imageUrls.get(i);
            } else{
                urlsStr+=imageUrls.get(i)+",";
            }
            Log.e(TAG, imageUrls.get(i));
        }

        // Sends the account's app meter id, not the archives code shown in the picker.
        String accountNo =meterInfoList.get(selectedAccountIndex).getAppMeterId();
        String phone=phoneEt.getText().toString();
        String address=addressEt.getText().toString();
        String content=contentEt.getText().toString();
        String contact=contactPersonEt.getText().toString();
        String userId = ToolUtils.getUserId();

        APIHelper.getInstance().createWorkorder(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> stringObjectResult) {
                closeLoadingDialog();
                // Reports RESULT_OK to the caller before this page is finished.
                setResult(RESULT_OK);
                showShortToast(getString(R.string.create_success));
                UIUtils.finishPage(WorkOrderApplyActivity.this);
            }

            @Override
            public void onFail(Result<String, Object> stringObjectResult) {
                showShortToast(stringObjectResult.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        },  accountNo, contact, phone, address, content, urlsStr, userId, AppConfigs.MERCHANT_CODE, typeName);
    }

    /**
     * Called by the adapter with a position in urlList, since that list is the adapter's data.
     */
    @Override
    public void delete(int position) {
        deleteImage(position);
    }
}
