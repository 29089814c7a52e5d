-- The tables that the permission log pages read and write, and the preset log business types.
CREATE TABLE t_perm_log (id BIGINT PRIMARY KEY, number VARCHAR, busi_typeid BIGINT, busi_type VARCHAR, busi_from VARCHAR,
  op_item_id VARCHAR, op_item_number VARCHAR, op_item_name VARCHAR, oper_time TIMESTAMP, op_desc VARCHAR,
  diff_content VARCHAR, pre_data VARCHAR, after_data VARCHAR);
CREATE TABLE t_permlog_busitype (fid BIGINT PRIMARY KEY, fbusitype VARCHAR, fbusitypedesc VARCHAR, farchivea_period INT,
  fmodifierid BIGINT, fmodify_time TIMESTAMP, fdetailform VARCHAR, fbasedata VARCHAR);
CREATE TABLE t_sec_user (fid BIGINT PRIMARY KEY, fnumber VARCHAR, fname VARCHAR, fissuperuser CHAR(1) DEFAULT '0');
CREATE TABLE t_perm_admin (fuserid BIGINT, fadmintype VARCHAR);
CREATE TABLE t_sec_usertype (id BIGINT PRIMARY KEY, number VARCHAR, name VARCHAR);
CREATE TABLE t_sec_usergroup (id BIGINT PRIMARY KEY, number VARCHAR, name VARCHAR);
CREATE TABLE t_meta_objecttype (id VARCHAR PRIMARY KEY, name VARCHAR);
CREATE TABLE t_meta_bizapp (id VARCHAR PRIMARY KEY, number VARCHAR, name VARCHAR);
CREATE TABLE t_meta_entity (id VARCHAR PRIMARY KEY, number VARCHAR, name VARCHAR);
CREATE TABLE t_perm_admingroup (id BIGINT PRIMARY KEY, number VARCHAR, name VARCHAR);
CREATE TABLE t_perm_role (id BIGINT PRIMARY KEY, number VARCHAR, name VARCHAR);
CREATE TABLE t_perm_busirole (id BIGINT PRIMARY KEY, number VARCHAR, name VARCHAR);
CREATE TABLE t_perm_fieldscheme (id BIGINT PRIMARY KEY, number VARCHAR, name VARCHAR, fdesc VARCHAR);
CREATE TABLE t_perm_datarule (id BIGINT PRIMARY KEY, number VARCHAR, name VARCHAR);
CREATE TABLE t_perm_oprruleobj (id VARCHAR PRIMARY KEY, bizapp VARCHAR, entitytype VARCHAR, operationrule VARCHAR);
CREATE TABLE t_perm_oprrule (id VARCHAR PRIMARY KEY, name VARCHAR, bizapp VARCHAR, entitytype VARCHAR, ispublic VARCHAR,
  ispreset BOOLEAN, enabled BOOLEAN, operation_key VARCHAR);
CREATE TABLE t_perm_log_diff_oprinfo (flogid BIGINT, fentity_id VARCHAR, fentity_name VARCHAR, fapp_name VARCHAR,
  fispublic VARCHAR, fispreset VARCHAR, fispublic_after VARCHAR, fispreset_after VARCHAR,
  fobjenabled VARCHAR, foperation VARCHAR, foperation_key VARCHAR, fname VARCHAR,
  fobjenabled_after VARCHAR, foperation_after VARCHAR, foperation_key_after VARCHAR, fname_after VARCHAR,
  frule VARCHAR, frule_after VARCHAR);
CREATE TABLE t_perm_log_diff_drinfo (flogid BIGINT, fentity_id VARCHAR, fentity_name VARCHAR, frule VARCHAR, frule_after VARCHAR);
-- One table for each kind of tab on the detail pages.
CREATE TABLE t_perm_logd_function (id BIGINT PRIMARY KEY, perm_logid BIGINT, number VARCHAR, name VARCHAR);
CREATE TABLE t_perm_logd_fps (id BIGINT PRIMARY KEY, perm_logid BIGINT, number VARCHAR, name VARCHAR, sensitive VARCHAR);
CREATE TABLE t_perm_logd_fieldperm (id BIGINT PRIMARY KEY, perm_logid BIGINT, number VARCHAR, name VARCHAR);
CREATE TABLE t_perm_logd_datarules (id BIGINT PRIMARY KEY, perm_logid BIGINT, number VARCHAR, name VARCHAR);
CREATE TABLE t_perm_logd_datarange (id BIGINT PRIMARY KEY, perm_logid BIGINT, number VARCHAR, name VARCHAR);
CREATE TABLE t_perm_logd_usescope (id BIGINT PRIMARY KEY, perm_logid BIGINT, number VARCHAR, name VARCHAR);
CREATE TABLE t_perm_logd_users (id BIGINT PRIMARY KEY, perm_logid BIGINT, number VARCHAR, name VARCHAR);
CREATE TABLE t_perm_logd_role (id BIGINT PRIMARY KEY, perm_logid BIGINT, number VARCHAR, name VARCHAR);
CREATE TABLE t_perm_logd_bcperm (id BIGINT PRIMARY KEY, perm_logid BIGINT, number VARCHAR, name VARCHAR);
CREATE TABLE t_perm_logd_disperm (id BIGINT PRIMARY KEY, perm_logid BIGINT, number VARCHAR, name VARCHAR);
CREATE TABLE t_perm_logd_dimrange (id BIGINT PRIMARY KEY, perm_logid BIGINT, number VARCHAR, name VARCHAR, dimtype VARCHAR);
CREATE TABLE t_perm_logd_busiunit (id BIGINT PRIMARY KEY, perm_logid BIGINT, number VARCHAR, name VARCHAR);
CREATE TABLE t_perm_logd_admorg (id BIGINT PRIMARY KEY, perm_logid BIGINT, number VARCHAR, name VARCHAR);
CREATE TABLE t_perm_logd_extrausers (id BIGINT PRIMARY KEY, perm_logid BIGINT, number VARCHAR, name VARCHAR);
CREATE TABLE t_perm_logd_app (id BIGINT PRIMARY KEY, perm_logid BIGINT, number VARCHAR, name VARCHAR);
CREATE TABLE t_perm_logd_usrgrpuser (id BIGINT PRIMARY KEY, perm_logid BIGINT, number VARCHAR, name VARCHAR);
CREATE TABLE t_perm_logd_dimuser (id BIGINT PRIMARY KEY, perm_logid BIGINT, number VARCHAR, name VARCHAR, dimtype VARCHAR);
CREATE TABLE t_perm_logd_dimrole (id BIGINT PRIMARY KEY, perm_logid BIGINT, number VARCHAR, name VARCHAR, dimtype VARCHAR);
CREATE TABLE t_perm_logd_bizuser (id BIGINT PRIMARY KEY, perm_logid BIGINT, number VARCHAR, name VARCHAR);
CREATE TABLE t_perm_logd_copytar (id BIGINT PRIMARY KEY, perm_logid BIGINT, number VARCHAR, name VARCHAR);
CREATE TABLE t_perm_logd_handoverlist (id BIGINT PRIMARY KEY, perm_logid BIGINT, number VARCHAR, name VARCHAR);
CREATE TABLE t_perm_logd_difflist (id BIGINT PRIMARY KEY, perm_logid BIGINT, number VARCHAR, name VARCHAR, dimtype VARCHAR);
CREATE TABLE t_perm_logd_busiroleug (id BIGINT PRIMARY KEY, perm_logid BIGINT, number VARCHAR, name VARCHAR);
CREATE TABLE t_perm_logd_supervisor (id BIGINT PRIMARY KEY, perm_logid BIGINT, number VARCHAR, name VARCHAR);
CREATE TABLE t_perm_logd_exc_user (id BIGINT PRIMARY KEY, perm_logid BIGINT, number VARCHAR, name VARCHAR);
CREATE TABLE t_perm_logd_user_group (id BIGINT PRIMARY KEY, perm_logid BIGINT, number VARCHAR, name VARCHAR);
INSERT INTO t_permlog_busitype (fid, fbusitype, fbusitypedesc, farchivea_period, fdetailform, fbasedata) VALUES
  (1, 'direct_auth', '直接授权', 180, 'perm_log_direct', 'bos_user'),
  (2, 'comrole_save', '通用角色保存', 180, 'perm_log_comrole', 'perm_role'),
  (3, 'bizrole_save', '业务角色保存', 180, 'perm_log_bizrole', 'perm_busirole'),
  (4, 'admin_modify', '修改管理员组', 180, 'perm_log_admin', 'perm_admingroup'),
  (5, 'admin_add', '新增管理员', 180, 'perm_log_admin', 'perm_admingroup'),
  (6, 'admin_del', '删除管理员', 180, 'perm_log_admin', 'perm_admingroup'),
  (7, 'fps_save', '字段组保存', 180, 'perm_log_fps', 'perm_fieldscheme'),
  (8, 'usrgrp_user', '用户组分配用户', 180, 'perm_log_usrgrpuser', 'bos_usergroup'),
  (9, 'user_roledim', '用户维度成员', 180, 'perm_log_userroledim', 'bos_user'),
  (10, 'ug_dimrole', '用户组维度成员', 180, 'perm_log_ugdimrole', 'bos_usergroup'),
  (11, 'user_busirole', '用户分配业务角色', 180, 'perm_log_userbusirole', 'bos_user'),
  (12, 'user_copy', '复制用户权限', 180, 'perm_log_usercopytar', 'bos_user'),
  (13, 'user_handover', '离职交接', 180, 'perm_log_userhandover', 'bos_user'),
  (14, 'ug_busirole', '用户组分配业务角色', 180, 'perm_log_ugbusirole', 'bos_usergroup'),
  (15, 'busirole_ug', '业务角色分配用户组', 180, 'perm_log_busiroleug', 'perm_busirole'),
  (16, 'opr_add_save', '新增运维规则', 180, 'perm_log_oprrule', NULL),
  (17, 'opr_modify_save', '修改运维规则', 180, 'perm_log_oprrule', NULL),
  (18, 'datarule_save', '数据规则保存', 180, 'perm_log_datarule', 'perm_datarule');
