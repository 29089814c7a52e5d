-- Sample seed: users, base data, one log of each kind with its tabs and snapshots.
-- Users: 1 super user; 2 administrator of type 10; 3 administrator of type 20; 4 plain user.
INSERT INTO t_sec_user (fid, fnumber, fname, fissuperuser) VALUES (1, 'admin', '管理员', '1'), (2, 'lisi', '李四', '0'),
  (3, 'wangwu', '王五', '0'), (4, 'zhangsan', '张三', '0');
INSERT INTO t_perm_admin (fuserid, fadmintype) VALUES (2, '10'), (3, '20');
INSERT INTO t_sec_usertype (id, number, name) VALUES (1, 'staff', '职员'), (2, 'customer', '客户'), (3, 'supplier', '供应商');
INSERT INTO t_sec_usergroup (id, number, name) VALUES (100, 'UG001', '研发组'), (101, 'UG002', '财务组');
INSERT INTO t_meta_objecttype (id, name) VALUES ('bos_org', '业务单元'), ('bos_adminorg', '行政组织'), ('bd_project', '项目');
INSERT INTO t_meta_bizapp (id, number, name) VALUES ('app_sal', 'sal', '销售管理');
INSERT INTO t_meta_entity (id, number, name) VALUES ('bd_customer', 'bd_customer', '客户');
INSERT INTO t_perm_admingroup (id, number, name) VALUES (700, 'AG01', '华东区管理员组'), (701, 'AG02', '华南管理员组');
INSERT INTO t_perm_role (id, number, name) VALUES (500, 'R001', '销售代表'), (501, 'R002', '客服');
INSERT INTO t_perm_busirole (id, number, name) VALUES (600, 'BR001', '采购专员');
INSERT INTO t_perm_fieldscheme (id, number, name, fdesc) VALUES (300, 'FS001', '客户联系方式', '客户的电话与地址');
INSERT INTO t_perm_datarule (id, number, name) VALUES (400, 'DR001', '本组织客户');
INSERT INTO t_perm_oprruleobj (id, bizapp, entitytype, operationrule) VALUES ('obj1', 'app_sal', 'bd_customer', 'rule1'),
  ('obj2', 'app_sal', 'bd_customer', 'rule2');
INSERT INTO t_perm_oprrule (id, name, bizapp, entitytype, ispublic, ispreset, enabled, operation_key) VALUES
  ('rule1', '客户保存规则', 'app_sal', 'bd_customer', '0', FALSE, TRUE, 'save'),
  ('rule2', '客户审核规则', 'app_sal', 'bd_customer', '1', TRUE, FALSE, 'audit');
INSERT INTO t_perm_log (id, number, busi_typeid, busi_type, busi_from, op_item_id, op_item_number, op_item_name, oper_time, op_desc, diff_content, pre_data, after_data) VALUES
  (1, 'LOG001', 1, 'direct_auth', 'user', '4', 'zhangsan', '张三(旧名)', TIMESTAMP '2026-12-01 02:00:00', NULL, NULL, NULL, NULL),
  (2, 'LOG002', 2, 'comrole_save', 'role', '500', 'R001', '销售员', TIMESTAMP '2026-12-01 03:00:00', NULL, 'H4sIACC3ImsC/6tWSqnMCy4pii8oSlWyUlCKro5RykyJATJNDQx0FGKU8kpzk1KLQAIxSkEGBoYxSmDRxNxUiNjLKQ1Pp6x7OnEGRCIpsyolPzcxMw8kCzfLEJueGKVakHBRfk5qSWUBVMpQxwhiUHpRfmkBXkN2z3ixbsnTjrbnu1ugRmUWF1cWl6TmghSkJeYUp4IEk4tSE0tSE1NyM/PSi1BNtEQ18VnD7pfNK56vW/h8QhvQQwhzS4tTi5Pz4U6EOLAoNTexKBvZQ0927QKHQ20sUAEsXBPTSlKLKAjZJ7sXv1i4gjqBa6RjSJ3ALSkqpU3YGhEXtkmJxameeWn5Lk7QdFsNMicYZA4oqA1BRiMrgkUCqjIjpdpaAGix41YAAwAA', NULL, NULL),
  (3, 'LOG003', 3, 'bizrole_save', 'role', '600', 'BR001', '采购员', TIMESTAMP '2026-12-01 04:00:00', NULL, 'H4sIACC3ImsC/6tWSqnMCy4pii8oSlWyUlCKro5RykyJATLNDAx0FGKU8kpzk1KLQAIxSk5BBgaGMUpg4cTcVIjgy/b2F1vWPp04AyJRWpxaVFJZAJWEqk4vyi8tAInATTfCZkiMUi1IOCW1OLkos6AkMz8PTTYWaBrMwYlpJalFlDj5yY7JuFytY0xtd9cCACclfKVpAQAA', NULL, NULL),
  (4, 'LOG004', 4, 'admin_modify', 'admin', '700', 'AG01', '华东管理员组', TIMESTAMP '2026-12-01 05:00:00', NULL, 'H4sIACC3ImsC/6tWSkosTvXMS8t3cYovKEpVslKoVkqpzAsuKQIylaKrY5QyU2KATHMDAx2FGKW80tyk1CKQQIySo7uBYYwSWDQxNxUi9rS378mOOc/XLXw+oe3pxBnPd7dAVBQkFqXmlYDUwE20RNX5rGH3y+YVqDprQUpyUstSc0BqjMC8/Lx0ZEd4BOoh3JFZnJOamAaSKCkqTQWJJKbkZuYVJ2ekQqyBW26IavnL3TNerFvybNrOZws7oNaCdZZUFuDV92zmupcNs+COhmrNLE7Jz03MzAOpSUvMKQa7BCGUV5qTAxZJLU4uyiwoyczPg5gG1B4LMgE5ThLTSlKLqBMrT3t2DXzEwMNjSMXMiy3zX2xZDA9GSETVAgBh0ZAgPQMAAA==', NULL, NULL),
  (5, 'LOG005', 5, 'admin_add', 'admin', '701', 'AG02', '华南管理员组', TIMESTAMP '2026-12-01 06:00:00', NULL, 'H4sIACC3ImsC/6tWSkosTvXMS8t3cYpPTCtJLVKyUqhWSqnMCy4BMZWiq2OUMlNigExzA0MdhRilvNLcpNQikECMkqO7gVGMElg0MTcVIva0t+9p7/Tn6xY+n9D2dOKM57tbICoKEotS80pAauAmWqLqfNaw+2XzClSdtSAlOallqTkgNUZgXn5eOrIjPAL1EO7ILM5JTUwDSZQUlaaCRBJTcjPzipMzUiHWwC03RLX85e4ZL9YteTZt57OFHVBrwTpLKgvw6ns2c93LhllwR0O1Zhan5OcmZuaB1KQl5hSDXYIQyivNyQGLpBYnF2UWlGTm50FMA2qPVaqtBQAem3nLlgEAAA==', NULL, NULL),
  (6, 'LOG006', 7, 'fps_save', 'fps', '300', 'FS001', '客户字段组', TIMESTAMP '2026-12-01 07:00:00', NULL, NULL, '{"entityNumber": "bd_customer", "number": "FS001", "fieldFrom": "entity", "controlFieldType": "text", "controlMode": "0", "desc": "旧描述"}', '{"entityNumber": "bd_customer", "number": "FS001", "fieldFrom": "entity", "controlFieldType": "ref", "controlMode": "1", "desc": "旧描述"}'),
  (7, 'LOG007', 8, 'usrgrp_user', 'usergroup', '100', 'UG001', '研发', TIMESTAMP '2026-12-01 08:00:00', NULL, NULL, NULL, NULL),
  (8, 'LOG008', 9, 'user_roledim', 'user', '4', 'zhangsan', '张三', TIMESTAMP '2026-12-01 09:00:00', NULL, NULL, NULL, NULL),
  (9, 'LOG009', 10, 'ug_dimrole', 'usergroup', '101', 'UG002', '财务组', TIMESTAMP '2026-12-01 10:00:00', NULL, NULL, NULL, NULL),
  (10, 'LOG010', 11, 'user_busirole', 'user', '4', 'zhangsan', '张三', TIMESTAMP '2026-12-01 11:00:00', NULL, NULL, NULL, NULL),
  (11, 'LOG011', 12, 'user_copy', 'user', '99', 'zhaoliu', '赵六(已删除)', TIMESTAMP '2026-12-01 12:00:00', NULL, NULL, NULL, NULL),
  (12, 'LOG012', 13, 'user_handover', 'user', '3', 'wangwu', '王五', TIMESTAMP '2026-12-01 13:00:00', NULL, NULL, NULL, NULL),
  (13, 'LOG013', 14, 'ug_busirole', 'usergroup', '100', 'UG001', '研发组', TIMESTAMP '2026-12-01 14:00:00', NULL, NULL, NULL, NULL),
  (14, 'LOG014', 15, 'busirole_ug', 'role', '600', 'BR001', '采购专员', TIMESTAMP '2026-12-01 15:00:00', NULL, NULL, NULL, NULL),
  (15, 'LOG015', 16, 'opr_add_save', 'oprrule', 'obj1', 'rule1', '客户保存规则', TIMESTAMP '2026-12-01 16:00:00', '新增运维规则', NULL, NULL, NULL),
  (16, 'LOG016', 17, 'opr_modify_save', 'oprrule', 'obj2', 'rule2', '客户审核规则', TIMESTAMP '2026-12-01 17:00:00', NULL, NULL, NULL, NULL),
  (17, 'LOG017', 18, 'datarule_save', 'datarule', '400', 'DR001', '本组织客户(旧名)', TIMESTAMP '2026-12-01 18:00:00', NULL, NULL, NULL, NULL),
  (18, 'LOG018', NULL, 'legacy_type', 'other', '1', 'X', '旧日志', TIMESTAMP '2026-12-01 19:00:00', NULL, NULL, NULL, NULL),
  (19, 'LOG019', 2, 'comrole_save', 'role', '500', 'R001', '销售代表', TIMESTAMP '2026-12-01 20:00:00', '内容损坏的日志', 'not-compressed', NULL, NULL),
  (20, 'LOG020', 2, 'comrole_save', 'role', '501', 'R002', '客服', TIMESTAMP '2026-11-30 09:00:00', '新建角色', 'H4sIAAAAAAACA6tWSqnMCy4pik9MK0ktUrJSUIqujlHKTIkBMk0NDHUUYpTySnOTUotAAjFKQQYGRjFKYNHE3FSI2NN1i57N6YWIJmVWpeTnJmbmgaTgBhmiang5peHplHUxSrUg4aL8nNSSygKolCHEmPSi/NICvEbsnvFi3ZKnHW3Pd7dADcosLq4sLknNBSlIS8wpTgUJJhelJpakJqbkZualF6GaaIlq4rOG3S+bVzxft/D5hLanE2cgzC0tTi1Ozoc5EOr7otTcxKJsqP+nrHs6oQ8WCrWxQAVKSYnFqZ55afkuTvCArQaZFAwyCRTKRkq1tQAxD0hDfAEAAA==', NULL, NULL);
INSERT INTO t_perm_logd_function (id, perm_logid, number, name) VALUES (1, 1, 'F01', '查看客户'), (2, 2, 'F02', '修改客户'), (3, 4, 'F03', '管理员组功能');
INSERT INTO t_perm_logd_fieldperm (id, perm_logid, number, name) VALUES (4, 1, 'FP01', '客户电话'), (5, 6, 'FP02', '客户地址');
INSERT INTO t_perm_logd_datarules (id, perm_logid, number, name) VALUES (6, 1, 'DR001', '本组织客户');
INSERT INTO t_perm_logd_datarange (id, perm_logid, number, name) VALUES (7, 1, 'ORG01', '华东公司');
INSERT INTO t_perm_logd_usescope (id, perm_logid, number, name) VALUES (8, 2, 'ORG02', '华南公司');
INSERT INTO t_perm_logd_users (id, perm_logid, number, name) VALUES (9, 2, 'zhangsan', '张三'), (10, 3, 'lisi', '李四'), (11, 4, 'wangwu', '王五'), (12, 5, 'zhangsan', '张三'), (13, 6, 'lisi', '李四'), (14, 7, 'zhangsan', '张三'), (15, 9, 'lisi', '李四'), (16, 13, 'wangwu', '王五'), (17, 14, 'zhangsan', '张三'), (18, 15, 'lisi', '李四'), (19, 16, 'wangwu', '王五'), (20, 17, 'zhangsan', '张三');
INSERT INTO t_perm_logd_role (id, perm_logid, number, name) VALUES (21, 3, 'BR001', '采购专员'), (22, 15, 'R001', '销售代表');
INSERT INTO t_perm_logd_bcperm (id, perm_logid, number, name) VALUES (23, 3, 'BC01', '客户+订单');
INSERT INTO t_perm_logd_disperm (id, perm_logid, number, name) VALUES (24, 3, 'DP01', '删除订单');
INSERT INTO t_perm_logd_busiunit (id, perm_logid, number, name) VALUES (25, 4, 'ORG01', '华东公司');
INSERT INTO t_perm_logd_admorg (id, perm_logid, number, name) VALUES (26, 4, 'AD01', '华东行政');
INSERT INTO t_perm_logd_extrausers (id, perm_logid, number, name) VALUES (27, 4, 'lisi', '李四');
INSERT INTO t_perm_logd_app (id, perm_logid, number, name) VALUES (28, 4, 'sal', '销售管理');
INSERT INTO t_perm_logd_usrgrpuser (id, perm_logid, number, name) VALUES (29, 7, 'UG001', '研发组');
INSERT INTO t_perm_logd_bizuser (id, perm_logid, number, name) VALUES (30, 10, 'BR001', '采购专员');
INSERT INTO t_perm_logd_copytar (id, perm_logid, number, name) VALUES (31, 11, 'lisi', '李四');
INSERT INTO t_perm_logd_handoverlist (id, perm_logid, number, name) VALUES (32, 12, 'R001', '销售代表');
INSERT INTO t_perm_logd_busiroleug (id, perm_logid, number, name) VALUES (33, 14, 'UG002', '财务组');
INSERT INTO t_perm_logd_supervisor (id, perm_logid, number, name) VALUES (34, 15, 'admin', '管理员');
INSERT INTO t_perm_logd_exc_user (id, perm_logid, number, name) VALUES (35, 15, 'wangwu', '王五');
INSERT INTO t_perm_logd_user_group (id, perm_logid, number, name) VALUES (36, 15, 'UG001', '研发组');
INSERT INTO t_perm_logd_fps (id, perm_logid, number, name, sensitive) VALUES (37, 1, 'FS001', '客户联系方式', '1'), (38, 1, 'FS002', '客户基本信息', '0'), (39, 2, 'FS003', '订单金额', '1'), (40, 2, 'FS004', '订单备注', '0');
INSERT INTO t_perm_logd_dimrange (id, perm_logid, number, name, dimtype) VALUES (41, 3, 'ORG01', '华东公司', 'bos_org,bos_adminorg');
INSERT INTO t_perm_logd_dimuser (id, perm_logid, number, name, dimtype) VALUES (42, 8, 'ORG01', '华东公司', 'bos_org');
INSERT INTO t_perm_logd_dimrole (id, perm_logid, number, name, dimtype) VALUES (43, 9, 'PRJ01', '一号项目', 'bd_project');
INSERT INTO t_perm_logd_difflist (id, perm_logid, number, name, dimtype) VALUES (44, 13, 'ORG01', '华东公司', 'bos_org,bd_project'), (45, 14, 'ORG02', '华南公司', 'bos_org');
INSERT INTO t_perm_log_diff_oprinfo (flogid, fentity_id, fentity_name, fapp_name, fispublic, fispreset, fispublic_after,
  fispreset_after, fobjenabled, foperation, foperation_key, fname, fobjenabled_after, foperation_after, foperation_key_after,
  fname_after, frule, frule_after) VALUES
  (15, 'bd_customer', '客户', '销售管理', NULL, NULL, '1', '0', NULL, NULL, NULL, NULL, '1', '保存', 'save', '客户保存规则', NULL, '{"filterRow": [{"fieldName": "salesman", "compareType": "CURRENTUSER", "value": []}]}'),
  (16, 'bd_customer', '客户', '销售管理', '0', '0', '1', '1', '1', '保存', 'save', '客户审核旧规则', '0', '审核', 'audit', '客户审核规则', '{"filterRow": [{"fieldName": "status", "compareType": "=", "value": ["A"]}]}', '{"filterRow": [{"fieldName": "salesman", "compareType": "CURRENTUSER", "value": []}]}');
INSERT INTO t_perm_log_diff_drinfo (flogid, fentity_id, fentity_name, frule, frule_after) VALUES (17, 'bd_customer', '客户(旧名)', '{"filterRow": [{"fieldName": "status", "compareType": "=", "value": ["A"]}]}', '{"filterRow": [{"fieldName": "salesmen", "compareType": "in", "value": ["2", "3"]}]}');
