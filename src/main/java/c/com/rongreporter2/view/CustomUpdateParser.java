/*
 * Turns the update server's JSON reply into the UpdateEntity that the XUpdate framework uses. It
 * reads the "data" object as an UpdateVersionBean and compares its numeric build_name with the
 * installed app's version code to decide whether an update exists. It also decides whether the
 * update is forced, and supplies default update text when none is sent.
 */
package c.com.rongreporter2.view;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.AppUtils;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

public class CustomUpdateParser implements IUpdateParser {

    /**
     * 解析服务端的版本更新json，解析为新版本的实体类返回给框架
     *
     * @param result 服务端返回的最新版本json数据
     * @return 返回解析的结果
     * @throws Exception
     */


    @Override
    public UpdateEntity parseJson(String result) throws Exception {
        JSONObject jsonObject=JSON.parseObject(result);
        // Only the "data" member is mapped to the bean, so any other top-level keys in the reply
        // are ignored.
        UpdateVersionBean updateVersionBean= JSON.parseObject(jsonObject.getString("data"), new TypeReference<UpdateVersionBean>(){});
       String version=updateVersionBean.getBuild_name();
       // Any value other than exactly "no" counts as forced, for example "yes" or "1".
       boolean isforce=!updateVersionBean.getIs_force_update().equals("no");
       // For example, installed code 5 and build_name "6" gives hasUpdate true, while "5" gives
       // false. A build_name that is not a number throws NumberFormatException, which parseJson
       // passes on to its caller.
       boolean isUpdate=AppUtils.getAppVersionCode()< Integer.parseInt(version);
        return new UpdateEntity()
                .setHasUpdate(isUpdate)
                .setIsIgnorable(!isforce)
                .setVersionCode( Integer.parseInt(version))
                .setVersionName(updateVersionBean.getVersion_name())
                .setUpdateContent(TextUtils.isEmpty(updateVersionBean.getUpdate_text())? "修复了一些未知的bug":updateVersionBean.getUpdate_text())
                .setDownloadUrl(updateVersionBean.getUrl())
                .setForce(isforce);
    }

}
