/*
 * Describes one configurable form control as a serializable bean: a numeric type plus many
 * settings for validation, defaults, dictionary lookups, location, photos, searching and layout.
 * Alongside the bean it publishes groups of int codes (control types, check types, data types,
 * default types, organisation options, yes/no flags) whose names match fields such as type,
 * checkType, dataType and defaultType. Every accessor is a plain read or write of one field with
 * no checks, and field declarations are scattered beside their accessors rather than gathered at
 * the top. The dataList field lets a Func contain further Func objects, so one instance can be the
 * root of a tree.
 */
package com.privaria.zuimei.bo;

import java.io.Serializable;
import java.util.List;

public class Func implements Serializable {

    /**
     * Fixed serialVersionUID keeps serialized forms readable across rebuilds while the field set
     * stays compatible; serializing a Func also serializes its whole dataList tree, so that list
     * and every Func in it must be serializable.
     */
    private static final long serialVersionUID = 6620562711737206450L;


    //控件类型
    public static final int TYPE_CAMERA = 1; //拍照类型
    /**
     * Codes in this group are not declared in numeric order and skip some numbers: 15 is declared
     * further down beside 30 and 27, and nothing here uses 22 to 24 or 38 and 39. Scan the whole
     * group before picking a value for a new control type.
     */
    public static final int TYPE_LOCATION = 2; //位置
    public static final int TYPE_EDITCOMP = 3; //文本框
    public static final int TYPE_TEXTCOMP = 4; //多行文本
    public static final int TYPE_TABLECOMP = 5; //列表
    public static final int TYPE_SELECTCOMP = 6; //下拉选择框
    /**
     * Fuzzy-query selects are split across 7, 28, 29 and 35, so a check that should match every
     * fuzzy-query control has to list each of those codes rather than test a range.
     */
    public static final int TYPE_SINGLE_CHOICE_FUZZY_QUERY_COMP = 7; //单选模糊查询选择框
    public static final int TYPE_CHECKBOXCOMP = 8;  //多选
    public static final int TYPE_RADIOBTNCOMP = 9; //单选
    public static final int TYPE_TIMEPICKERCOMP = 10; //时间选择框
    public static final int TYPE_DATEPICKERCOMP = 11; //日期选择框
    public static final int TYPE_CHECKIN = 12; //签到
    public static final int TYPE_LINK = 13; //关联查询
    public static final int TYPE_HIDDEN = 14; //隐藏控件
    public static final int TYPE_BUTTON = 16; //按钮
    public static final int TYPE_RANGEDATE = 17; //日期区间
    public static final int TYPE_RANGEEDIT = 18; //文本区间
    public static final int TYPE_MULTI_CHOICE_SPINNER_COMP = 19;  //多选
    public static final int TYPE_SCAN = 20;  //扫码
    public static final int TYPE_SCAN_INPUT = 21;  //扫码录入
    public static final int TYPE_HIDDEN_MULTI_SELECT = 31;  //不显示任何内容, 后台添加多选控件
    public static final int TYPE_EDITCOMP_NUMERIC = 31;  //数字文本框
    public static final int TYPE_HIDDEN_SELECT = 27;     //隐藏属性, 在后台加入一个单选控件
    public static final int TYPE_LINK_OUTSIDE_DATA = 30; //外部数据源
    public static final int TYPE_SELECT_OTHER = 15; //单选其他选项
    public static final int TYPE_STORE_VIEW = 25; //门店有且只能有一个的控件 展示
    public static final int TYPE_STORE_UPDATA = 26; //门店有且只能有一个的控件 更新
    /**
     * Photo controls are spread over 1, 36, 37 and 40, so code that treats all camera types alike
     * must test each of these values.
     */
    public static final int TYPE_CAMERA_MIDDLE = 36; //中等分辨率图片
    public static final int TYPE_CAMERA_HEIGHT = 37; //高分辨率图片
    public static final int TYPE_VIDEO = 44; //视频
    public static final int TYPE_ATTACHMENT = 45; //附件
    public static final int TYPE_CAMERA_CUSTOM = 40; //自定义拍照
    public static final int TYPE_MULTI_CHOICE_FUZZY_QUERY_COMP = 28; //多选模糊查询选择框
    public static final int TYPE_SINGLE_CHOICE_FUZZY_OTHER_QUERY_COMP = 29; //单选模糊查询选择框（其他选项）
    public static final int TYPE_SQL_BIG_DATA = 35; //多选模糊查询选择框  大数据
    public static final int TYPE_PRODUCT_CODE = 34; //产品码
    /**
     * Order-entry codes are 33, 41, 42 and 43; only the last three are consecutive.
     */
    public static final int TYPE_ORDER = 33; //下单
    public static final int TYPE_ORDER2 = 41; //下单
    public static final int TYPE_ORDER3 = 42; //下单点键版
    public static final int TYPE_ORDER3_SEND = 43; //下单发送
    public static final int TYPE_RECORD = 32; //录音
    //check_type
    public static final int CHECK_TYPE_NUMERIC = 1;//必须为数字
    /**
     * Check types run 1 to 6 and then 8; no constant in this group uses 7.
     */
    public static final int CHECK_TYPE_MAIL = 2;//只能包含邮箱
    public static final int CHECK_TYPE_IDNUMBER = 3;//只能包含身份证号
    public static final int CHECK_TYPE_ZIPCODE = 4;//只能包含邮政编码
    public static final int CHECK_TYPE_FIXED_TELEPHONE = 5;//只能包含固定电话
    public static final int CHECK_TYPE_MOBILE_TELEPHONE = 6;//只能包含移动电话
    public static final int CHECK_TYPE_NET = 8;//只能包含 网址

    //输入类型
    public static final int DATATYPE_SMALL_INTEGER = 1;
    /**
     * Input data types run 1 to 7 without gaps. DATATYPE_EDITCOMP_NUMERIC (7) belongs to this
     * scheme and is a different number from the control-type code TYPE_EDITCOMP_NUMERIC, so the
     * two must not be compared with each other.
     */
    public static final int DATATYPE_BIG_INTEGER = 2;
    public static final int DATATYPE_DECIMAL = 3;
    public static final int DATATYPE_TEXT = 4;
    public static final int DATATYPE_AREATEXT = 5;
    public static final int DATATYPE_PWD = 6;
    public static final int DATATYPE_EDITCOMP_NUMERIC = 7;  //数字文本框

    /**
     * Checkbox state uses 1 for checked and 0 for unchecked, the same encoding as IS_Y and IS_N
     * below.
     */
    public static final int CHECKBOX_CHECKED = 1;//已勾选
    public static final int CHECKBOX_NO_CHECKED = 0;//未勾选

    //默认输入类型
    public static final int DEFAULT_TYPE_OTHER = 0;//无默认
    /**
     * Default types form one sequence from 0 to 14, where 0 means no default.
     */
    public static final int DEFAULT_TYPE_USER = 1;//默认用户
    public static final int DEFAULT_TYPE_TIME = 2;//默认时间
    public static final int DEFAULT_TYPE_DATE_NO_TIME = 3;//默认日期
    public static final int DEFAULT_TYPE_DATE = 4;//默认日期
    public static final int DEFAULT_TYPE_YEAR = 5;//默认年
    public static final int DEFAULT_TYPE_MONTH = 6;//默认月
    public static final int DEFAULT_TYPE_DAY = 7;//默认日
    public static final int DEFAULT_TYPE_HOURS = 8;//默认小时
    public static final int DEFAULT_TYPE_MINUTE = 9;//默认分钟
    public static final int DEFAULT_TYPE_JOB_NUMBER = 10;//默认工号
    public static final int DEFAULT_TYPE_SQL = 11;//默认SQL
    public static final int DEFAULT_TYPE_STARTDATE = 12;//默认时间区间的开始时间
    public static final int DEFAULT_TYPE_COMPUTER = 13;//默认电脑信息
    public static final int DEFAULT_TYPE_BASE_TIEM = 14;//离1970的毫秒数

    /**
     * The two select defaults sit apart at 99 and 98, leaving 15 to 97 unused between them and the
     * sequence above.
     */
    public static final int DEFAULT_TYPE_SELECT = 99;//默认选
    public static final int DEFAULT_TYPE_MULTI_SELECT = 98;//默认多选

    public static final int ORG_OPTION = 1; //负责人的机构级别为所选；
    public static final int ORG_USER = 2; //负责人的机构级别为用户所属；
    public static final int ORG_STORE = 3; //负责人的机构级别为门店；
    /**
     * OPTION_LOCATION and MULTICHOICE_USER continue the ORG_ numbering at 4 and 5, so all five
     * share one range and a new entry here would start at 6.
     */
    public static final int OPTION_LOCATION = 4;
    public static final int MULTICHOICE_USER = 5;

    //REPORT
    public static final int ISSUE_USER = -8968;
    /**
     * Both report codes are negative, so neither can equal any of the positive codes declared in
     * this class.
     */
    public static final int REPORT_MULTI = -2907;

    /**
     * These store flags are 1 and 2, while TYPE_STORE_VIEW and TYPE_STORE_UPDATA are 25 and 26;
     * the two pairs belong to different schemes and are not interchangeable.
     */
    public static final int IS_STORE_VIEW = 1; //唯一有门店下拉框展示门店这一控件
    public static final int IS_STORE_UPDATE = 2; //唯一有门店下拉更新门店这一控件

    /**
     * Yes and no as ints. String flag fields such as isNewLoc hold the same digits as text, so
     * comparing them with these constants needs a conversion first, for example "1" to 1.
     */
    public static final int IS_Y = 1; //是
    public static final int IS_N = 0; //否

    /**
     * The image flags and isCacheFun are primitive ints, so an unset value reads as 0, not null.
     */
    private int isImgCustom;
    private int isImgStore;
    private int isImgUser;
    private int isCacheFun;
    private String ableAD;
    private String locLevel;
    private String showColor;
    /**
     * Neither restrictType nor restrictRule appears in the toString output.
     */
    private int restrictType;
    private String restrictRule;
    private int photoFlg;

    private int printAlignment;
    private String taskStatus; //任务状态

    /**
     * The control value is read and written through getvalue and setvalue, spelled with a
     * lower-case v, and toString leaves it out.
     */
    private String value; //控件值
    /**
     * All location settings are Strings, so an unset one is null, and a numeric one such as
     * locCheckDistance has to be parsed by whoever reads it.
     */
    private String locType; //定位类型
    private String isAddress; //是否带地址
    private String isNewLoc; //是否是最新的 1 是 0 否
    private String locCheckDistance;
    /**
     * Stored as text, so the digit count must be parsed to a number before use and may be null.
     */
    private String codeControl;//精度位数 例：2 小数点两位
    private String codeUpdate;

    /**
     * areaSearchValue is a boxed Float that stays null until set, while the isAreaSearch flag
     * below is a primitive int that starts at 0.
     */
    private Float areaSearchValue;

    private int isAreaSearch; //是否区域查询
    /**
     * Both dictionary ordering settings are plain Strings with no check on their content.
     */
    private String dictOrderBy;
    private String dictIsAsc;
    public String getvalue() {
        return value;
    }

    public void setvalue(String value) {
        this.value = value;
    }

    /**
     * Builds a one-line dump of most fields in the form Func{ableAD='…', id=…, …}, quoting String
     * fields. dataList is printed through List.toString, which calls toString on each child, so
     * the output nests the whole tree and ends only if no Func is reachable from itself. value,
     * restrictType and restrictRule are not printed; isCacheFun is printed in quotes, for example
     * isCacheFun='0'.
     */
    @Override
    public String toString() {
        return "Func{" +
                "ableAD='" + ableAD + '\'' +
                ", id=" + id +
                ", funcId=" + funcId +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", length=" + length +
                ", isEmpty=" + isEmpty +
                ", checkType=" + checkType +
                ", nextDropdown=" + nextDropdown +
                ", defaultType=" + defaultType +
                ", defaultValue='" + defaultValue + '\'' +
                ", targetid=" + targetid +
                ", dictTable='" + dictTable + '\'' +
                ", dictDataId='" + dictDataId + '\'' +
                ", dictCols='" + dictCols + '\'' +
                ", parentid=" + parentid +
                ", dataList=" + dataList +
                ", menuId=" + menuId +
                ", dataType=" + dataType +
                ", orgOption=" + orgOption +
                ", orgLevel=" + orgLevel +
                ", webOrder=" + webOrder +
                ", isShowColumn=" + isShowColumn +
                ", isSearch=" + isSearch +
                ", status=" + status +
                ", replenish_able_status='" + replenish_able_status + '\'' +
                ", dayNumber=" + dayNumber +
                ", operateNumber=" + operateNumber +
                ", tableId=" + tableId +
                ", isSearchModify=" + isSearchModify +
                ", inputOrder=" + inputOrder +
                ", enterMustList='" + enterMustList + '\'' +
                ", isFuzzy=" + isFuzzy +
                ", isSearchMul=" + isSearchMul +
                ", isEdit=" + isEdit +
                ", isImportKey=" + isImportKey +
                ", colWidth=" + colWidth +
                ", photoTimeType=" + photoTimeType +
                ", codeType='" + codeType + '\'' +
                ", dictOrderBy='" + dictOrderBy + '\'' +
                ", dictIsAsc='" + dictIsAsc + '\'' +
                ", isAreaSearch=" + isAreaSearch +
                ", areaSearchValue=" + areaSearchValue +
                ", codeControl='" + codeControl + '\'' +
                ", codeUpdate='" + codeUpdate + '\'' +
                ", photoLocationType=" + photoLocationType +
                ", isImgCustom=" + isImgCustom +
                ", isImgStore=" + isImgStore +
                ", isImgUser=" + isImgUser +
                ", locType='" + locType + '\'' +
                ", isAddress='" + isAddress + '\'' +
                ", isNewLoc='" + isNewLoc + '\'' +
                ", locCheckDistance='" + locCheckDistance + '\'' +
                ", taskStatus='" + taskStatus + '\'' +
                ", printAlignment=" + printAlignment +
                ", photoFlg=" + photoFlg +
                ", showColor='" + showColor + '\'' +
                ", locLevel='" + locLevel + '\'' +
                ", isCacheFun='" + isCacheFun + '\'' +
                '}';
    }

    public int getRestrictType() {
        return restrictType;
    }

    public void setRestrictType(int restrictType) {
        this.restrictType = restrictType;
    }

    public String getRestrictRule() {
        return restrictRule;
    }

    public void setRestrictRule(String restrictRulep) {
        this.restrictRule = restrictRulep;
    }

    public int getIsCacheFun() {
        return isCacheFun;
    }

    /**
     * Stores the given int directly into isCacheFun; the parameter name differs from the field but
     * nothing else happens.
     */
    public void setIsCacheFun(int cache) {
        this.isCacheFun = cache;
    }

    public String getLocLevel() {
        return locLevel;
    }

    public void setLocLevel(String locLevel) {
        this.locLevel = locLevel;
    }

    public String getShowColor() {
        return showColor;
    }

    public void setShowColor(String showColor) {
        this.showColor = showColor;
    }

    public String getAbleAD() {
        return ableAD;
    }

    public void setAbleAD(String ableAD) {
        this.ableAD = ableAD;
    }

    public int getIsImgCustom() {
        return isImgCustom;
    }

    public void setIsImgCustom(int isImgCustom) {
        this.isImgCustom = isImgCustom;
    }

    public int getIsImgStore() {
        return isImgStore;
    }

    public void setIsImgStore(int isImgStore) {
        this.isImgStore = isImgStore;
    }

    public int getIsImgUser() {
        return isImgUser;
    }

    public void setIsImgUser(int isImgUser) {
        this.isImgUser = isImgUser;
    }

    public int getPhotoFlg() {
        return photoFlg;
    }

    public void setPhotoFlg(int photoFlg) {
        this.photoFlg = photoFlg;
    }

    public int getPrintAlignment() {
        return printAlignment;
    }

    public void setPrintAlignment(int printAlignment) {
        this.printAlignment = printAlignment;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getLocCheckDistance() {
        return locCheckDistance;
    }

    public void setLocCheckDistance(String locCheckDistance) {
        this.locCheckDistance = locCheckDistance;
    }

    public String getLocType() {
        return locType;
    }

    public void setLocType(String locType) {
        this.locType = locType;
    }

    public String getIsAddress() {
        return isAddress;
    }

    public void setIsAddress(String isAddress) {
        this.isAddress = isAddress;
    }

    public String getIsNewLoc() {
        return isNewLoc;
    }

    public void setIsNewLoc(String isNewLoc) {
        this.isNewLoc = isNewLoc;
    }

    public String getCodeControl() {
        return codeControl;
    }

    public void setCodeControl(String codeControl) {
        this.codeControl = codeControl;
    }

    public String getCodeUpdate() {
        return codeUpdate;
    }

    public void setCodeUpdate(String codeUpdate) {
        this.codeUpdate = codeUpdate;
    }

    public int getIsAreaSearch() {
        return isAreaSearch;
    }

    public void setIsAreaSearch(int isAreaSearch) {
        this.isAreaSearch = isAreaSearch;
    }

    public Float getAreaSearchValue() {
        return areaSearchValue;
    }

    public void setAreaSearchValue(Float areaSearchValue) {
        this.areaSearchValue = areaSearchValue;
    }

    public String getDictOrderBy() {
        return dictOrderBy;
    }

    public void setDictOrderBy(String dictOrderBy) {
        this.dictOrderBy = dictOrderBy;
    }

    public String getDictIsAsc() {
        return dictIsAsc;
    }

    public void setDictIsAsc(String dictIsAsc) {
        this.dictIsAsc = dictIsAsc;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public int getPhotoTimeType() {
        return photoTimeType;
    }

    public void setPhotoTimeType(int photoTimeType) {
        this.photoTimeType = photoTimeType;
    }

    /**
     * Fields from here on are declared after some of their own accessors, which Java allows
     * because methods may refer to fields declared anywhere in the class.
     */
    private String codeType;
    /**
     * photoTimeType and photoLocationType are primitive ints, so when never set they read as 0.
     */
    private int photoTimeType; //是否增加时间
    /**
     * id and funcId are separate Integer identifiers and both print in toString; they start as
     * null.
     */
    private Integer id;
    private Integer funcId;

    public Integer getColWidth() {
        return colWidth;
    }

    public void setColWidth(Integer colWidth) {
        this.colWidth = colWidth;
    }

    private Integer colWidth; //默认宽度

    public Integer getIsFuzzy() {
        return isFuzzy;
    }

    public void setIsFuzzy(Integer isFuzzy) {
        this.isFuzzy = isFuzzy;
    }

    /**
     * Unlike the int flags near the top, these search flags are Integer and can be null, so
     * comparing one with IS_Y needs a null check or equals, since unboxing null throws
     * NullPointerException.
     */
    private Integer isFuzzy; //是否模糊查询

    public Integer getIsSearchMul() {
        return isSearchMul;
    }

    public void setIsSearchMul(Integer isSearchMul) {
        this.isSearchMul = isSearchMul;
    }

    private Integer isSearchMul; //是否多选查询

    public Integer getIsSearchModify() {
        return isSearchModify;
    }

    public void setIsSearchModify(Integer isSearchModify) {
        this.isSearchModify = isSearchModify;
    }

    private Integer isSearchModify; //是否数据监控初始化

    public Integer getTableId() {
        return tableId;
    }

    public void setTableId(Integer tableId) {
        this.tableId = tableId;
    }

    private Integer tableId;

    public Integer getDayNumber() {
        return dayNumber;
    }

    public void setDayNumber(Integer dayNumber) {
        this.dayNumber = dayNumber;
    }

    private Integer dayNumber;

    public Integer getOperateNumber() {
        return operateNumber;
    }

    public void setOperateNumber(Integer operateNumber) {
        this.operateNumber = operateNumber;
    }

    private Integer operateNumber;

    public String getReplenish_able_status() {
        return replenish_able_status;
    }

    public void setReplenish_able_status(String replenish_able_status) {
        this.replenish_able_status = replenish_able_status;
    }

    /**
     * The underscore in the field name is carried into its accessors, getReplenish_able_status and
     * setReplenish_able_status, and into the toString label.
     */
    private String replenish_able_status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    private Integer status;
    private String name;

    public Integer getOrgOption() {
        return orgOption;
    }

    public void setOrgOption(Integer orgOption) {
        this.orgOption = orgOption;
    }

    public Integer getOrgLevel() {
        return orgLevel;
    }

    public void setOrgLevel(Integer orgLevel) {
        this.orgLevel = orgLevel;
    }

    /**
     * Both organisation settings are Integer and print in toString; they hold null until set.
     */
    private Integer orgOption;
    private Integer orgLevel;


    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * type is an Integer, so a switch on it over the TYPE_ constants unboxes it and throws
     * NullPointerException while it is still null.
     */
    private Integer type;

    private Integer length;
    private Integer isEmpty;
    /**
     * checkType is boxed while the CHECK_TYPE_ constants are ints, so a comparison such as
     * checkType == CHECK_TYPE_MAIL unboxes it and fails on null.
     */
    private Integer checkType;
    private Integer nextDropdown;

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * defaultValue is always text, whatever the default type, so any conversion to a date or
     * number happens in the code that reads it.
     */
    private String defaultValue;
    private Integer targetid;
    /**
     * The three dictionary settings are Strings printed in quotes by toString, for example
     * dictTable='…', and null until set.
     */
    private String dictTable;
    private String dictDataId;
    private String dictCols;

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public Integer getDefaultType() {
        return defaultType;
    }

    public void setDefaultType(Integer defaultType) {
        this.defaultType = defaultType;
    }

    public Integer getWebOrder() {
        return webOrder;
    }

    public void setWebOrder(Integer webOrder) {
        this.webOrder = webOrder;
    }

    public Integer getIsShowColumn() {
        return isShowColumn;
    }

    public void setIsShowColumn(Integer isShowColumn) {
        this.isShowColumn = isShowColumn;
    }

    public Integer getIsSearch() {
        return isSearch;
    }

    public void setIsSearch(Integer isSearch) {
        this.isSearch = isSearch;
    }

    /**
     * These Integer fields start as null, unlike the int fields declared near the top of the
     * class.
     */
    private Integer dataType;
    private Integer defaultType;
    private Integer webOrder;
    private Integer isShowColumn;
    private Integer isSearch;

    public String getEnterMustList() {
        return enterMustList;
    }

    public void setEnterMustList(String enterMustList) {
        this.enterMustList = enterMustList;
    }

    public Integer getInputOrder() {
        return inputOrder;
    }

    public void setInputOrder(Integer inputOrder) {
        this.inputOrder = inputOrder;
    }

    private Integer inputOrder;
    /**
     * enterMustList is a single String, not a List, so any item structure inside it is left to the
     * code that reads it.
     */
    private String enterMustList;

    public Integer getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(Integer isEdit) {
        this.isEdit = isEdit;
    }

    private Integer isEdit; //是否可以编辑子表

    public Integer getIsImportKey() {
        return isImportKey;
    }

    public void setIsImportKey(Integer isImportKey) {
        this.isImportKey = isImportKey;
    }

    private Integer isImportKey; //是否数据导入Key

    public int getPhotoLocationType() {
        return photoLocationType;
    }

    public void setPhotoLocationType(int photoLocationType) {
        this.photoLocationType = photoLocationType;
    }

    /**
     * An int, so an unset photoLocationType reads as 0.
     */
    private int photoLocationType; //是否增加水印图片

    public Integer getIsEmpty() {
        return isEmpty;
    }

    public void setIsEmpty(Integer isEmpty) {
        this.isEmpty = isEmpty;
    }

    public Integer getCheckType() {
        return checkType;
    }

    public void setCheckType(Integer checkType) {
        this.checkType = checkType;
    }

    public Integer getParentid() {
        return parentid;
    }

    public void setParentid(Integer parentid) {
        this.parentid = parentid;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that edit it change this Func's
     * children directly.
     */
    public List<Func> getDataList() {
        return dataList;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getDataList
     * and in toString.
     */
    public void setDataList(List<Func> dataList) {
        this.dataList = dataList;
    }

    /**
     * parentid is an Integer that prints in toString and is null until set; dataList is null until
     * setDataList is called, so code walking the tree must check for null before iterating.
     */
    private Integer parentid;
    private List<Func> dataList;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getFuncId() {
        return funcId;
    }

    public void setFuncId(Integer funcId) {
        this.funcId = funcId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public Integer getNextDropdown() {
        return nextDropdown;
    }

    public void setNextDropdown(Integer nextDropdown) {
        this.nextDropdown = nextDropdown;
    }

    public Integer getTargetid() {
        return targetid;
    }

    public void setTargetid(Integer targetid) {
        this.targetid = targetid;
    }

    public String getDictTable() {
        return dictTable;
    }

    public void setDictTable(String dictTable) {
        this.dictTable = dictTable;
    }

    public String getDictDataId() {
        return dictDataId;
    }

    public void setDictDataId(String dictDataId) {
        this.dictDataId = dictDataId;
    }

    public String getDictCols() {
        return dictCols;
    }

    public void setDictCols(String dictCols) {
        this.dictCols = dictCols;
    }

    public Integer getMenuId() {
        return menuId;
    }

    public void setMenuId(Integer menuId) {
        this.menuId = menuId;
    }

    /**
     * menuId is printed by toString and, like the other Integer fields, stays null until setMenuId
     * is called.
     */
    private Integer menuId;
}
