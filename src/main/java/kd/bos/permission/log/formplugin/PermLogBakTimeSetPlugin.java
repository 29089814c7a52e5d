/*
 * Form plugin that lists log business types with their archive period in an entry grid and writes
 * an edited period straight to the database. On data creation it loads the types, applying filters
 * kept in the page cache. It then fills a multi-select combo and the grid, and disables the period
 * column unless the current user passes either of two permission checks. The query button narrows
 * the grid to the types chosen in the combo, and each period change is saved for its row at once.
 */
package kd.bos.permission.log.formplugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.datamodel.TableValueSetter;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.IPageCache;
import kd.bos.form.control.Button;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.field.ComboItem;
import kd.bos.form.field.MulComboEdit;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.log.model.PermLogBusiType;
import kd.bos.permission.log.service.PermLogService;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.util.StringUtils;

public class PermLogBakTimeSetPlugin extends AbstractFormPlugin {

	/**
	 * Entry field holding each row's fid, used as the key of the update in propertyChanged.
	 */
	private static final String CONTROL_MYFID = "myfid";

	private static final String CONTROL_ARCHIVEA_PERIOD = "archivea_period";

	private static final String CONTROL_BUSITYPESELECT = "busitypeselect";

	/**
	 * Page-cache key for a JSON list of serialised QFilter strings that every load starts from.
	 */
	private static final String FILTER_BUSITYPECUSTOM = "filter_busitypecustom";

	/**
	 * Registers the toolbar and the query button so that itemClick and click receive their events.
	 */
	@Override
	public void initialize() {
		super.initialize();
		this.addItemClickListeners("toolbarap");
		this.addClickListeners("query");
	}

	/**
	 * 从PageCache中获取存储的qfilter
	 */
	private static List<QFilter> getQfilter(IPageCache pageCache, String key) {
		// Returns null, not an empty list, when nothing is cached. afterCreateNewData passes that
		// null on as it is, while click replaces it with a new list.
		String filterJson = pageCache.get(key);
		List<QFilter> qFilterList = null;
		if (StringUtils.isNotEmpty(filterJson)) {
			// 存储的qfilter序列化
			List<String> list = SerializationUtils.fromJsonString(filterJson, List.class);
			qFilterList = new ArrayList<>(list.size());
			for (String qfilterStr : list) {
				// Each element is rebuilt from its serialised string form.
				qFilterList.add(QFilter.fromSerializedString(qfilterStr));
			}
		}
		return qFilterList;
	}

	@Override
	public void afterCreateNewData(EventObject e) {
		super.afterCreateNewData(e);
		List<QFilter> qFilterList = getQfilter(this.getPageCache(), FILTER_BUSITYPECUSTOM);
		Map<String, PermLogBusiType> busiTypeMap = PermLogService.loadBusiTypeMapFromDB(qFilterList);
		// With no business types the method stops before the combo, the grid and the permission
		// check.
		if (null == busiTypeMap || busiTypeMap.isEmpty()) {
			return;
		}
		//加载单据类型多选框内容
		loadBUsiTypeMulCombo(busiTypeMap);
		//加载归档期
		loadFL(busiTypeMap);
		//若登录用户不是超级管理员 则不允许修改归档期
		Long curUserId = RequestContext.get().getCurrUserId();
		boolean superUser = PermissionServiceHelper.isSuperUser(curUserId);
		// Either check is enough to leave the period editable. Otherwise archivea_period is
		// disabled with row index -1.
		boolean superAdminUser = PermissionServiceHelper.isAdminUser(curUserId, "10");
		if (!superUser && !superAdminUser) {
			getView().setEnable(Boolean.FALSE, -1, CONTROL_ARCHIVEA_PERIOD);
		}
	}

	/**
	 * 加载单据类型多选框内容
	 */
	private void loadBUsiTypeMulCombo(Map<String, PermLogBusiType> busiTypeMap) {
		if (null == busiTypeMap || busiTypeMap.isEmpty()) {
			return;
		}
		MulComboEdit busitypeselect = this.getControl(CONTROL_BUSITYPESELECT);
		List<ComboItem> propertyItems = new ArrayList<>(busiTypeMap.size());
		for (Map.Entry<String, PermLogBusiType> entry : busiTypeMap.entrySet()) {
			PermLogBusiType value = entry.getValue();
			ComboItem comboItem = new ComboItem();
			comboItem.setValue(value.getBusiType());
			comboItem.setCaption(new LocaleString(value.getBusiTypeDesc()));
			propertyItems.add(comboItem);
		}
		busitypeselect.setComboItems(propertyItems);
	}

	/**
	 * 加载分录信息
	 */
	private void loadFL(Map<String, PermLogBusiType> busiTypeMap) {
		// A null or empty map returns before the old rows are deleted. A query with no match
		// therefore leaves the previous rows shown.
		if (null == busiTypeMap || busiTypeMap.isEmpty()) {
			return;
		}
		this.getModel().deleteEntryData("entryentity");
		// Rows are created in one batch between beginInit and endInit, the model's initialisation
		// mode. updateView then pushes the rebuilt entry to the client.
		this.getModel().beginInit();
		TableValueSetter vs = new TableValueSetter();
		// The field order here fixes the order of the values in each addRow call below.
		vs.addField(CONTROL_MYFID);
		vs.addField("busitype");
		vs.addField("busitypedesc");
		vs.addField(CONTROL_ARCHIVEA_PERIOD);
		for (Map.Entry<String, PermLogBusiType> entry : busiTypeMap.entrySet()) {
			PermLogBusiType value = entry.getValue();
			vs.addRow(value.getFid(), value.getBusiType(), value.getBusiTypeDesc(), value.getArchiveaPeriod());
		}
		((AbstractFormDataModel) this.getModel()).batchCreateNewEntryRow("entryentity", vs);
		this.getModel().endInit();
		this.getView().updateView("entryentity");
	}

	@Override
	public void propertyChanged(PropertyChangedArgs e) {
		super.propertyChanged(e);
		ChangeData[] changeSet = e.getChangeSet();
		if (null == changeSet || 0 == changeSet.length) {
			return;
		}
		// Only the first change in the set is considered, and nothing happens when the new value
		// equals the old one.
		ChangeData changeData = changeSet[0];
		Object newValue = changeData.getNewValue();
		Object oldValue = changeData.getOldValue();
		if (Objects.equals(newValue, oldValue)) {
			return;
		}
		DynamicObject dataEntity = changeData.getDataEntity();
		String propName = e.getProperty().getName();
		// An archive-period edit is saved immediately, with no separate save step. On the log
		// database route, the row whose fid equals the entry row's myfid gets the new period, the
		// current user as modifier and the current time.
		if (CONTROL_ARCHIVEA_PERIOD.equals(propName)) {
			long myfid = dataEntity.getLong(CONTROL_MYFID);
			int archivea_period = dataEntity.getInt(CONTROL_ARCHIVEA_PERIOD);
			StringBuilder sb = new StringBuilder();
			sb.append(
					"update t_permlog_busitype set farchivea_period = ?, fmodifierid = ?, fmodify_time = ? where fid = ? ");
			DB.execute(DBRoute.log, sb.toString(),
					new Object[] {archivea_period, RequestContext.get().getCurrUserId(), new Date(), myfid});

			// Confirms the write with a success notification shown for 3000 ms.
			this.getView().showSuccessNotification(ResManager.loadKDString("保存成功。", "PermLogBakTimeSetPlugin_0",
					"bos-permission-log-formplugin"), 3000);
		}
	}

	@Override
	public void click(EventObject evt) {
		super.click(evt);
		// The cached filters are the base of every query, and the chosen types are added on top.
		List<QFilter> qFilterList = getQfilter(this.getPageCache(), FILTER_BUSITYPECUSTOM);
		if (null == qFilterList || qFilterList.isEmpty()) {
			qFilterList = new ArrayList<>(8);
		}
		Object source = evt.getSource();
		if (source instanceof Button) {
			String key = ((Button) source).getKey();
			switch (key) {
				case "query":
					Object value = this.getModel().getValue(CONTROL_BUSITYPESELECT);
					if (null == value) {
						loadFLByBusiTypeMap(qFilterList);
						return;
					}
					// The combo value is a comma-separated string. For example, a value of ,A,B,
					// splits into an empty item, A and B. The empty item is dropped and the filter
					// becomes busitype in {A, B}. With nothing usable selected, the grid is
					// reloaded with the cached filters alone.
					String[] split = String.valueOf(value).split(",");
					if (null == split || 0 == split.length) {
						loadFLByBusiTypeMap(qFilterList);
						return;
					}
					Set<String> collect = Arrays.stream(split).filter(x -> StringUtils.isNotEmpty(x.trim()))
							.collect(Collectors.toSet());
					if (null == collect || collect.isEmpty()) {
						loadFLByBusiTypeMap(qFilterList);
						return;
					}
					qFilterList.add(new QFilter("busitype", "in", collect));
					loadFLByBusiTypeMap(qFilterList);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 查询隐藏表加载单据分录数据
	 */
	private void loadFLByBusiTypeMap(List<QFilter> qFilterList) {
		// Reloads only the grid. The combo keeps the items set when the form was created.
		Map<String, PermLogBusiType> busiTypeMap = PermLogService.loadBusiTypeMapFromDB(qFilterList);
		//加载归档期
		loadFL(busiTypeMap);
	}

	@Override
	public void itemClick(ItemClickEvent evt) {
		super.itemClick(evt);
	}
}
