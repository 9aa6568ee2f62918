/*
 * Collects string keys, loosely grouped by comments into scene, contact, account, device and
 * camera-adding sections. Only the string values matter when data is stored and read back: two
 * constants with equal values address the same entry. A changed value no longer matches data
 * written under the old one. As compile-time constants the values are copied into each class that
 * reads them, so a change only reaches code that is recompiled.
 */
package constants;

public class ExtraKeys {

	/**
	 * These two values use snake_case while most keys below are camelCase. Matching is exact and
	 * case-sensitive, so code should use the constants rather than retyping the strings.
	 */
	public static final String webviewUrlKey = "webview_url";// webview url
	public static final String webviewTitleKey = "webview_title";// webview 标题

	/**
	 * Short plain words such as "container", "index" and "order" must stay distinct from every
	 * other key stored in the same container, or the entries overwrite each other.
	 */
	public static final String containerKey = "container";// 数据结构体
	public static final String indexKey = "index";// 索引值
	public static final String orderKey = "order";// 顺序值
	public static final String sceneTemplateKey ="sceneTemplate"; //场景模板
	public static final String sceneIconAvatarKey = "sceneIconAvatar";//场景的图标
	public static final String resultNotifyKey ="resultNotify"; //结果通知
	
	public static final String sceneExpressionIdKey ="sceneExpressionId"; //条件表达式ID
	
	public static final String sceneItemConditBeanKey = "sceneItemConditBean";//条件
	public static final String sceneItemConditPositionKey = "sceneItemConditPosition";//条件位置
	public static final String sceneItemResultBeanKey = "sceneItemResultBean";//结果
	public static final String sceneItemResultPositionKey = "sceneItemResultPosition";//结果位置
	public static final String sceneNameKey = "sceneName";//场景名称
	public static final String sceneKey = "scene";//场景key
	public static final String sceneSensorIdKey = "sceneSensorId";//传感器id
	public static final String sceneEffectTimeKey = "sceneEffectTime";//场景生效时间
	
	public static final String wifiDaoKey = "wifiDao";
	/**
	 * The stored strings keep the m prefix of the constant names, so the key is "mAuthMode", not
	 * "authMode".
	 */
	public static final String mAuthModeKey = "mAuthMode";// 认证模式
	public static final String mAuthStringKey = "mAuthString";// 认证字符串
	
	public static final String isConditionKey = "isCondition";//是否是某个场景的条件
	
	public static final String sceneConditionTypeKey = "sceneConditionType";//场景条件类型
	
	
	public static final String contactTypeKey ="contactType"; //通讯录类型
	public static final String contactCheckableKey = "contactCheckable";//通讯录是否可勾选
	
	
	public static final String childDeviceChildListKey = "childDeviceChildList"; //子设备list
	public static final String msgTypeKey ="msgType"; //消息类型
	
	public static final String childDeviceKey ="childDevice"; //子设备
	public static final String isBindMailKey ="isBindMail"; //是否绑定邮箱
	public static final String isNewBindKey ="isNewBind";
	
	public static final String isIndentifyOldAccountKey ="isIndentifyOldAccount";
	
	public static final String isEmailKey ="isEmail"; //是否是邮箱登录
	
	public static final String areaKey ="area"; //地区
	
	public static final String isHiddenKey ="isHidden";
	
	public static final String cameraUidKey ="cameraUid"; //摄像机Uid
	
	public static final String yunbaMsgTypeKey = "yunbaMsgType";// 云巴msgType
	public static final String yunbaMsgAliasKey = "yunbaMsgAlias";// 云巴msgAlias
	public static final String isFromGuideStartKey = "isFromGuideStart";// 是否来自引导页
	public static final String curtainFeatureKey = "curtainFeature";// 窗帘特征
	
	public static final String sceneSwitchBundleKey = "sceneSwitchBundle";//集控 Bundle
	public static final String sceneSwitchKeyKey = "sceneSwitchKey";//集控 key
	public static final String sceneSwitchNameKey = "sceneSwitchName";//集控 名称
	public static final String sceneSwitchEditNameKey = "sceneSwitchEditName";//集控 编辑名称
	
	public static final String serialNumberKey ="serialNumber";//序列号
	
	/**
	 * This constant and qrCodeConfirmKeyAlt both hold "QrCodeConfirmKey", so a value stored under
	 * one is read and overwritten through the other. Unlike most keys, its value starts with a
	 * capital letter.
	 */
	public static final String qrCodeConfirmKey = "QrCodeConfirmKey";
	public static final String qrCodeConfirmKeyAlt = "QrCodeConfirmKey";
	
	public static final String keyCodeKey ="keyCode";
	
	public static final String accountIdKey ="accountId";//账号id
	
	public static final String pwdTypeKey ="pwdType";//密码类型
	
	public static final String payCardBeanKey ="payCardBean";//缴费清单
	
	public static final String throwableStrKey = "throwableStr";// 异常错误
	
	public static final String msgBeanKey = "msgBean";// 消息实体
	
	//------------------------ 设备 -----------------------
	
	public static final String deviceKey = "device";// 设备
	
	public static final String deviceInfoKey = "deviceInfo";// 设备信息
	
	public static final String deviceIdKey = "deviceId";// 设备id
	
	public static final String dataStringKey = "dataString";// 数据
	
	/**
	 * nameKey ("name") and sceneNameKey ("sceneName") are different strings, so a plain name and a
	 * scene name can sit in one container without clashing.
	 */
	public static final String nameKey = "name";// 名称
	
	public static final String isAlarmKey = "isAlarm";// 是否布防
	
	public static final String isWifiVideoKey = "isWifiVideo";// 是否wifi视频
	
	public static final String isWlanKey = "isWlan";// 是否Wlan
	
	public static final String shareKeyKey = "shareKey";// 分享密钥
	
	public static final String mainDeviceKey = "mainDevice";//主机
	
	public static final String mainDeviceSNKey = "mainDeviceSN";// 主机sn
	
	public static final String isMainKey ="isMain";// 是否为主设备
	public static final String isShareKey = "isShare";// 是否分享
	
	/**
	 * The same spelling "containerId" appears as a query parameter name in
	 * ProtocolConstants.containerUrlPattern.
	 */
	public static final String containerIdKey = "containerId";
		
	public static final String containerAvatarKey = "containerAvatar";

	public static final String selectedChildIndexKey = "selectedChildIndex";

	public static final String captureDataKey = "captureData";

	public static final String mainDeviceListKey = "mainDeviceList";

	/**
	 * These two values use underscores, and "qr_vCode_pCode" mixes case, so they do not follow the
	 * camelCase pattern of the constant names.
	 */
	public static final String qrVCodePCodeKey = "qr_vCode_pCode";

	public static final String scanNumKey = "scan_num";

	//------------------------萤石设备添加-----------------------

	//vcode
	public static final String ysCameraVCodeKey = "ysCameraVCode";

	//pcode
	public static final String ysCameraPCodeKey = "ysCameraPCode";

	//萤石设备唯一编号
	public static final String ysCameraSerialNoKey = "ysCameraSerialNo";

	//萤石设备序列码
	public static final String ysCameraSerialCodeKey = "ysCameraSerialCode";

	public static final String photosKey = "photos";
}
