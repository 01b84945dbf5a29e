/*
 * Wraps card-service calls for the IC card read and write steps, turning each Result into a
 * StepInfo with a success flag, a message and, where relevant, a password or payload. The
 * password, IC config and card-data lookups branch on ReadCardParam.isBindMeter(). In bind mode
 * they use the card config id from the param's CardConfigBean, or for the IC config they copy that
 * bean locally with no request. Otherwise they send the user, org, meter and merchant fields.
 * Reader names are stripped of a prefix before every request that carries them. Step outcomes are
 * reported through a callback handler, and write steps whose report fails are kept in the local
 * database.
 */
package com.seltaza.igas.iccard.Network.CardNetUtils;

import android.text.TextUtils;

import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.greendao.daoutils.IcReccordDaoUtils;
import com.seltaza.igas.greendao.entity.IcReccordModel;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.iccard.Entity.CardConfigBean;
import com.seltaza.igas.iccard.Entity.GetCardPwdRespModel;
import com.seltaza.igas.iccard.Entity.GetIcConfig;
import com.seltaza.igas.iccard.Entity.GetPwdBind;
import com.seltaza.igas.iccard.Entity.ReadCardMessResult;
import com.seltaza.igas.iccard.Entity.ReadCardParam;
import com.seltaza.igas.iccard.Entity.StepInfo;
import com.seltaza.igas.iccard.Entity.WriteCardInfo;
import com.seltaza.igas.iccard.Entity.WriteCardParam;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.utils.ToolUtils;

public class CardNetworkUtils {

    /**
     * 从流程服务获取读卡密码
     *
     * @param param
     * @return
     */
    public static StepInfo getPasswordFromServer(String cardData, ReadCardParam param) {
        StepInfo stepInfo = new StepInfo();
        if(!param.isBindMeter()) {
            Result<GetCardPwdRespModel, Object> resp = APIHelper.getInstance().getCardPassword(cardData, param.getAppMeterId(),param.getMerchantCode());
            // A failure sets only the server message. A success sets the password but no message,
            // unlike the bind branch.
            if (resp.isSucc()) {
                stepInfo.setPassword(resp.getResult().getPwd());
                stepInfo.setSuccess(true);
            } else {
                stepInfo.setMessage(resp.getMessage());
            }
        }else{
            // Bind mode replaces the StepInfo built above with the one returned from the bind-card
            // endpoint.
            stepInfo = getPwdBindCard(cardData, param);
        }
        return stepInfo;
    }

    /**
     * 从流程服务获取绑定表的关联卡的pwd
     * @param cardData
     * @param param
     * @return
     */
    private static StepInfo getPwdBindCard(String cardData, ReadCardParam param) {
        StepInfo stepInfo = new StepInfo();
        // The request is keyed by the card config id rather than meter and merchant. The bean's
        // getId() is dereferenced directly, so getCardConfigBean() must be non-null in bind mode.
        Result<GetPwdBind, Object> resp = APIHelper.getInstance().getPwdBind(cardData, param.getCardConfigBean().getId());
        if (resp.isSucc()) {
            stepInfo.setPassword(resp.getResult().getPassword());
            stepInfo.setSuccess(true);
            stepInfo.setMessage(MyApplication.getInstance().getString(R.string.get_pwd_success));
        } else {
            stepInfo.setMessage(resp.getMessage());
        }
        return stepInfo;
    }

    /**
     * 获取当前用户对应的ic卡配置，比如ic卡类型，读写扇单位置等信息
     *
     * @param readCardParam
     * @return
     */
    public static StepInfo getIcConfigFromServer(ReadCardParam readCardParam) {
        StepInfo stepInfo = new StepInfo();
        if(readCardParam.isBindMeter()){
            // Bind mode makes no request here: the config comes from the bean already in the
            // param, so this step always succeeds.
            GetIcConfig icConfig = getIcConfigFromCardConfigBean(readCardParam.getCardConfigBean());
            stepInfo.setSuccess(true);
            stepInfo.setInfo(icConfig);
        }else {
            // Looks up the config by the app's project type plus the param's factory and merchant
            // codes.
            Result<GetIcConfig, Object> res = APIHelper.getInstance().getIcConfig(AppConfigs.PROJECT_TYPE, readCardParam.getFactoryCdoe(),readCardParam.getMerchantCode());
            if (res.isSucc()) {
                GetIcConfig icConfig = res.getResult();
                stepInfo.setSuccess(true);
                stepInfo.setInfo(icConfig);
            } else {
                stepInfo.setMessage(res.getMessage());
            }
        }
        return stepInfo;
    }

    /**
     * Copies the bind-card config field by field into the same GetIcConfig shape the server
     * returns, so later steps read one type whatever the source. Projectcode maps to projectType
     * and cardgetpwdzone maps to pwdGetZone.
     */
    private static GetIcConfig getIcConfigFromCardConfigBean(CardConfigBean cardConfigBean) {
        GetIcConfig icConfig = new GetIcConfig();
        icConfig.setCardReadZone(cardConfigBean.getCardreadzone());
        icConfig.setAreaCode(cardConfigBean.getAreacode());
        icConfig.setCardWriteZone(cardConfigBean.getCardwritezone());
        icConfig.setDllGetPwdUrl(cardConfigBean.getDllgetpwdurl());
        icConfig.setDllReadUrl(cardConfigBean.getDllreadurl());
        icConfig.setDllWriteUrl(cardConfigBean.getDllwriteurl());
        icConfig.setIcCode(cardConfigBean.getIccode());
        icConfig.setIcType(cardConfigBean.getIctype());
        icConfig.setProjectType(cardConfigBean.getProjectcode());
        icConfig.setPwdGetZone(cardConfigBean.getCardgetpwdzone());
        icConfig.setSevenZonePwd(cardConfigBean.getSevenZonePwd());

        return icConfig;
    }

    /**
     * The reader name is stripped of its prefix before it is sent, for example "seltaza01" becomes
     * "01".
     */
    public static StepInfo getCardData(String cardData, String readerId, ReadCardParam readCardParam) {
        StepInfo stepInfo = new StepInfo();
        if(!readCardParam.isBindMeter()) {
            // The stripped id is only assigned in this branch. The bind branch below receives the
            // raw name and strips it itself.
            readerId = getReaderId(readerId);
            Result<ReadCardMessResult, Object> res = APIHelper.getInstance().getCardInfo(cardData,
                    readCardParam.getUserNo(),
                    readCardParam.getOrgCode(),
                    readCardParam.getAppMeterId(),
                    readerId,readCardParam.getMerchantCode());
            if (res.isSucc()) {
                ReadCardMessResult message = res.getResult();
                stepInfo.setSuccess(true);
                stepInfo.setInfo(message);
                stepInfo.setMessage(MyApplication.getInstance().getString(R.string.pass_card_info_success));
            } else {
                stepInfo.setMessage(res.getMessage());
            }
        }else{
            stepInfo = getCardDataBind(cardData,readerId,readCardParam);
        }
        return stepInfo;
    }

    private static StepInfo getCardDataBind(String cardData, String readerId, ReadCardParam readCardParam) {
        readerId = getReaderId(readerId);
        StepInfo stepInfo = new StepInfo();
        Result<ReadCardMessResult, Object> res = APIHelper.getInstance().getCardDataBind(cardData,
                readCardParam.getCardConfigBean().getId(),
                readerId);
        if(res.isSucc()){
            stepInfo.setSuccess(true);
            stepInfo.setInfo(res.getResult());
        }else{
            stepInfo.setMessage(res.getMessage());
        }
        return stepInfo;
    }

    /**
     * Only the first of three prefixes found is removed, checked in order, and every occurrence of
     * that prefix goes. For example, "WD12" gives "12" and "JDYWD3" gives "JDY3". Null, and names
     * with none of the prefixes, come back unchanged.
     */
    private static String getReaderId(String readerId) {
        //去掉读卡器名称中的前缀
        if (readerId != null && readerId.contains("seltaza")) {
            readerId = readerId.replace("seltaza", "");
        } else if (readerId != null && readerId.contains("WD")) {
            readerId = readerId.replace("WD", "");
        } else if (readerId != null && readerId.contains("JDY")) {
            readerId = readerId.replace("JDY", "");
        }
        return readerId;
    }

    /**
     * 绑定表时解析CPU卡读出的卡数据，得到卡号等信息
     */
    public static StepInfo getBindmeterInfo(String cardData, ReadCardParam readCardParam) {
        StepInfo stepInfo = new StepInfo();
        // Sends only the raw card data to the CPU-card parse endpoint, whatever the bind flag is.
        Result<ReadCardMessResult, Object> res = APIHelper.getInstance().getTaiNengReadData(cardData);
        if (res.isSucc()) {
            stepInfo.setSuccess(true);
            stepInfo.setInfo(res.getResult());
            stepInfo.setMessage(MyApplication.getInstance().getString(R.string.pass_card_info_success));
        } else {
            stepInfo.setMessage(res.getMessage());
        }
        return stepInfo;
    }

    /**
     * 获取写卡的数据信息
     *
     * @param cardData
     * @param readerId
     * @param writeCardParam
     * @return
     */
    public static StepInfo getWriteDataFromServer(String cardData, String readerId, WriteCardParam writeCardParam) {
        StepInfo stepInfo = new StepInfo();
        readerId = getReaderId(readerId);
        Result<WriteCardInfo, Object> writeResult = APIHelper.getInstance().getWriteCard(writeCardParam.getTransactionBatchNum(),
                cardData,
                readerId,
                writeCardParam.getAppMeterId(),
                writeCardParam.getCompanyCode());
        // There are three outcomes. A normal result is marked successful before being wrapped.
        // Response code "108516" also counts as success and means the card is already written: a
        // new WriteCardInfo flagged writed is attached. Any other failure leaves the step carrying
        // only the server message.
        if (writeResult.isSucc()) {
            WriteCardInfo writeCardInfo = writeResult.getResult();
            writeCardInfo.setSuccess(true);
            stepInfo.setSuccess(true);
            stepInfo.setInfo(writeCardInfo);
            stepInfo.setMessage(MyApplication.getInstance().getString(R.string.pass_card_info_success));
        } else if ("108516".equals(writeResult.getResponseCode())) {
            WriteCardInfo info = new WriteCardInfo();
            info.setMessage("已经写卡");
            info.setSuccess(true);
            info.setWrited(true);
            stepInfo.setInfo(info);
            stepInfo.setMessage(info.getMessage());
            stepInfo.setSuccess(true);
        } else {
            WriteCardInfo info = new WriteCardInfo();
            info.setSuccess(false);
            info.setMessage(writeResult.getMessage());
            stepInfo.setMessage(writeResult.getMessage());
        }
        return stepInfo;
    }

    /**
     * 将写卡结果同步给服务器
     *
     * @param cardTypeEnum
     * @param message
     * @return
     */
    public static StepInfo syncWriteResult(ICCardTypeEnum cardTypeEnum, String message) {
        StepInfo stepInfo = new StepInfo();
        Result<String, Object> writeResult = APIHelper.getInstance().syncWriteResult(message);
        if (writeResult.isSucc()) {
            stepInfo.setSuccess(true);
        } else {
            // Falls back to a fixed text when the server message is null or empty, so a failed
            // sync always has something to show.
            String msg = TextUtils.isEmpty(writeResult.getMessage()) ? "同步写卡结果失败" : writeResult.getMessage();
            stepInfo.setMessage(msg);
        }
        return stepInfo;
    }

    /**
     * @param isWriteCardStep 是否是写卡步骤
     * @param cardType
     * @param step            步骤
     * @param status
     * @param message
     */
    public static void icWriteCardRecord(final boolean isWriteCardStep,
                                         final String cardType,
                                         final String step,
                                         final boolean status,
                                         final String message,
                                         final String transactionBatchNum) {
        // Nothing is reported or stored when step is null or empty.
        if (TextUtils.isEmpty(step)) {
            return;
        }
        // The outcome arrives through the handler's callbacks, and any local save happens there
        // rather than in this method.
        APIHelper.getInstance().recordIcStep(new ReqHandler<Result<String, Object>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onDone() {

            }

            @Override
            public void onSuccess(Result<String, Object> result) {
                //如果是写卡步骤，并且写卡回传没有成功，将这步写卡步骤存入数据库
                if (isWriteCardStep && (!result.isSucc())) {
                    saveUnSuccessWrite(step, transactionBatchNum, cardType, getStatusStr(status), message);
                }
            }

            @Override
            public void onFail(Result<String, Object> result) {
                // A failed request persists a write step, just as a reply with isSucc() false does
                // in onSuccess. Non-write steps are dropped in both cases.
                if (isWriteCardStep) {
                    saveUnSuccessWrite(step, transactionBatchNum, cardType, getStatusStr(status), message);
                }
            }
        }, transactionBatchNum, cardType, step, getStatusStr(status), message);
    }

    /**
     * Stores the failed report with the status already encoded as "1" or "0" and tags it with the
     * current user id.
     */
    private static void saveUnSuccessWrite(String step,
                                           String transactionBatchNum,
                                           String cardType,
                                           String status,
                                           String message) {
        IcReccordModel icReccordModel = new IcReccordModel();
        icReccordModel.setTransactionBatchNum(transactionBatchNum);
        icReccordModel.setCardType(cardType);
        icReccordModel.setStep(step);
        icReccordModel.setStatus(status);
        icReccordModel.setMessage(message);
        icReccordModel.setUserId(ToolUtils.getUserId());
        new IcReccordDaoUtils(MyApplication.getInstance()).insertRecord(icReccordModel);
    }

    /**
     * Encodes true as "1" and false as "0". This is the form used both in the report and in the
     * saved record.
     */
    public static String getStatusStr(boolean statu) {
        return statu ? "1" : "0";
    }
}
