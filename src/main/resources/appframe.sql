-- The schema and sample rows of appframe2 on H2 in Oracle mode (the database that stands in for Oracle).
-- The data source URL in aisystem.ini runs this script on each new connection: every statement must be
-- re-runnable (CREATE TABLE IF NOT EXISTS, MERGE INTO ... KEY (...) for sample rows).
-- Each later part of appframe2 adds its tables below, under a comment naming the part.

-- [E] Business objects: the desktop and the menu (BOs com.ai.frame.desktopui.bo.SysUserDesktop,
-- com.ai.frame.desktopui.bo.SysUserRecentFunc, com.ai.frame.loginmgr.impl.SysFunction; see their .bo files).
-- Sample rows: user 1 of domain 1 has three icons in use (one more removed) and five recent functions.
CREATE TABLE IF NOT EXISTS SYS_FUNCTION (
  FUNC_ID NUMBER(12) NOT NULL PRIMARY KEY,
  PARENT_ID NUMBER(12),
  FUNC_CODE VARCHAR2(60),
  NAME VARCHAR2(255),
  FUNC_TYPE VARCHAR2(2),
  STATE VARCHAR2(2),
  DLL_PATH VARCHAR2(255),
  VIEWNAME VARCHAR2(255),
  FUNC_IMG VARCHAR2(255),
  FUNC_ARG VARCHAR2(255),
  FUN_SEQ NUMBER(6),
  FUNC_LEVEL NUMBER(3),
  REMARKS VARCHAR2(255)
);
MERGE INTO SYS_FUNCTION (FUNC_ID, PARENT_ID, FUNC_CODE, NAME, FUNC_TYPE, STATE, VIEWNAME, FUNC_IMG, FUN_SEQ, FUNC_LEVEL)
  KEY (FUNC_ID) VALUES (1, 0, 'ROOT', 'Appframe', 'H', '1', NULL, NULL, 1, 1);
MERGE INTO SYS_FUNCTION (FUNC_ID, PARENT_ID, FUNC_CODE, NAME, FUNC_TYPE, STATE, VIEWNAME, FUNC_IMG, FUN_SEQ, FUNC_LEVEL)
  KEY (FUNC_ID) VALUES (101, 1, 'STAFF', 'Staff', 'H', '1', '/frame/staff.jsp', 'staff.gif', 1, 2);
MERGE INTO SYS_FUNCTION (FUNC_ID, PARENT_ID, FUNC_CODE, NAME, FUNC_TYPE, STATE, VIEWNAME, FUNC_IMG, FUN_SEQ, FUNC_LEVEL)
  KEY (FUNC_ID) VALUES (102, 1, 'ORG', 'Organizations', 'H', '1', '/frame/org.jsp', 'org.gif', 2, 2);
MERGE INTO SYS_FUNCTION (FUNC_ID, PARENT_ID, FUNC_CODE, NAME, FUNC_TYPE, STATE, VIEWNAME, FUNC_IMG, FUN_SEQ, FUNC_LEVEL)
  KEY (FUNC_ID) VALUES (103, 1, 'ROLE', 'Roles', 'H', '1', '/frame/role.jsp', 'role.gif', 3, 2);
MERGE INTO SYS_FUNCTION (FUNC_ID, PARENT_ID, FUNC_CODE, NAME, FUNC_TYPE, STATE, VIEWNAME, FUNC_IMG, FUN_SEQ, FUNC_LEVEL)
  KEY (FUNC_ID) VALUES (104, 1, 'LOG', 'Logs', 'H', '1', '/frame/log.jsp', 'log.gif', 4, 2);
MERGE INTO SYS_FUNCTION (FUNC_ID, PARENT_ID, FUNC_CODE, NAME, FUNC_TYPE, STATE, VIEWNAME, FUNC_IMG, FUN_SEQ, FUNC_LEVEL)
  KEY (FUNC_ID) VALUES (105, 1, 'PASSWORD', 'Password', 'H', '1', '/frame/password.jsp', 'password.gif', 5, 2);

CREATE TABLE IF NOT EXISTS SYS_USER_DESKTOP (
  DESK_PICT_ID NUMBER(12) NOT NULL PRIMARY KEY,
  USER_ID NUMBER(12) NOT NULL,
  DOMAIN_ID NUMBER(12) NOT NULL,
  FUNC_ID NUMBER(12),
  STATE NUMBER(2),
  POS_X NUMBER(6),
  POS_Y NUMBER(6),
  DISP_TEXT VARCHAR2(255),
  PICT_URL VARCHAR2(255),
  GOTO_URL VARCHAR2(255),
  ORG_ID NUMBER(12),
  OP_ID NUMBER(12),
  DONE_CODE NUMBER(12),
  CREATE_DATE DATE,
  DONE_DATE DATE,
  VALID_DATE DATE,
  EXPIRE_DATE DATE
);
-- the new DESK_PICT_IDs (SysUserDesktopEngine.getNewId), above those of the sample rows
CREATE SEQUENCE IF NOT EXISTS SYS_USER_DESKTOP_SEQ START WITH 1000;
MERGE INTO SYS_USER_DESKTOP (DESK_PICT_ID, USER_ID, DOMAIN_ID, FUNC_ID, STATE, POS_X, POS_Y, DISP_TEXT, PICT_URL, GOTO_URL)
  KEY (DESK_PICT_ID) VALUES (1, 1, 1, 101, 1, 10, 10, 'Staff', 'staff.gif', '/frame/staff.jsp');
MERGE INTO SYS_USER_DESKTOP (DESK_PICT_ID, USER_ID, DOMAIN_ID, FUNC_ID, STATE, POS_X, POS_Y, DISP_TEXT, PICT_URL, GOTO_URL)
  KEY (DESK_PICT_ID) VALUES (2, 1, 1, 102, 1, 10, 90, 'Organizations', 'org.gif', '/frame/org.jsp');
MERGE INTO SYS_USER_DESKTOP (DESK_PICT_ID, USER_ID, DOMAIN_ID, FUNC_ID, STATE, POS_X, POS_Y, DISP_TEXT, PICT_URL, GOTO_URL)
  KEY (DESK_PICT_ID) VALUES (3, 1, 1, 103, 1, 10, 170, 'Roles', 'role.gif', '/frame/role.jsp');
MERGE INTO SYS_USER_DESKTOP (DESK_PICT_ID, USER_ID, DOMAIN_ID, FUNC_ID, STATE, POS_X, POS_Y, DISP_TEXT, PICT_URL, GOTO_URL)
  KEY (DESK_PICT_ID) VALUES (4, 1, 1, 104, 0, 10, 250, 'Logs', 'log.gif', '/frame/log.jsp');

-- STATE_DATE is a TIMESTAMP (an Oracle DATE keeps only seconds) so that functions used within one second
-- still come back most recent first
CREATE TABLE IF NOT EXISTS SYS_USER_RECENT_FUNC (
  USER_ID NUMBER(12) NOT NULL,
  DOMAIN_ID NUMBER(12) NOT NULL,
  MENU_ID NUMBER(12) NOT NULL,
  MENU_NAME VARCHAR2(255),
  URL_ADDR VARCHAR2(255),
  STATE_DATE TIMESTAMP,
  STATE NUMBER(2),
  NOTES VARCHAR2(255),
  ORG_ID NUMBER(12),
  OP_ID NUMBER(12),
  DONE_CODE NUMBER(12),
  CREATE_DATE DATE,
  DONE_DATE DATE,
  VALID_DATE DATE,
  EXPIRE_DATE DATE,
  PRIMARY KEY (USER_ID, DOMAIN_ID, MENU_ID)
);
MERGE INTO SYS_USER_RECENT_FUNC (USER_ID, DOMAIN_ID, MENU_ID, MENU_NAME, URL_ADDR, STATE_DATE)
  KEY (USER_ID, DOMAIN_ID, MENU_ID) VALUES (1, 1, 101, 'Staff', '/frame/staff.jsp', TIMESTAMP '2024-05-01 09:00:00');
MERGE INTO SYS_USER_RECENT_FUNC (USER_ID, DOMAIN_ID, MENU_ID, MENU_NAME, URL_ADDR, STATE_DATE)
  KEY (USER_ID, DOMAIN_ID, MENU_ID) VALUES (1, 1, 102, 'Organizations', '/frame/org.jsp', TIMESTAMP '2024-05-03 09:00:00');
MERGE INTO SYS_USER_RECENT_FUNC (USER_ID, DOMAIN_ID, MENU_ID, MENU_NAME, URL_ADDR, STATE_DATE)
  KEY (USER_ID, DOMAIN_ID, MENU_ID) VALUES (1, 1, 103, 'Roles', '/frame/role.jsp', TIMESTAMP '2024-05-05 09:00:00');
MERGE INTO SYS_USER_RECENT_FUNC (USER_ID, DOMAIN_ID, MENU_ID, MENU_NAME, URL_ADDR, STATE_DATE)
  KEY (USER_ID, DOMAIN_ID, MENU_ID) VALUES (1, 1, 104, 'Logs', '/frame/log.jsp', TIMESTAMP '2024-05-04 09:00:00');
MERGE INTO SYS_USER_RECENT_FUNC (USER_ID, DOMAIN_ID, MENU_ID, MENU_NAME, URL_ADDR, STATE_DATE)
  KEY (USER_ID, DOMAIN_ID, MENU_ID) VALUES (1, 1, 105, 'Password', '/frame/password.jsp', TIMESTAMP '2024-05-02 09:00:00');

-- [J] Queues: the schedule servers of each task type (QueueManager registers one row per started queue and
-- refreshes LAST_MODIFY_DATE every minute; rows older than 180 seconds are removed as dead) and the task
-- partitions of each task type (one row per partition, TASK_ID is the partition id; the partitions are
-- assigned round-robin to the live servers: CURRENT_SERVER holds it, REQUEST_SERVER asks for it).
-- The rows of QUEUE_SCHEDULE_LIST come with the application's task types: none are shipped.
CREATE TABLE IF NOT EXISTS QUEUE_SCHEDULE_SERVER (
  SERVER_ID VARCHAR2(100) NOT NULL PRIMARY KEY,
  SERVER_IP VARCHAR2(40),
  TASK_TYPE VARCHAR2(100) NOT NULL,
  THREAD_NUM NUMBER(6),
  CREATE_DATE TIMESTAMP,
  LAST_MODIFY_DATE DATE
);
CREATE TABLE IF NOT EXISTS QUEUE_SCHEDULE_LIST (
  TASK_ID VARCHAR2(100) NOT NULL,
  TASK_TYPE VARCHAR2(100) NOT NULL,
  "CURRENT_SERVER" VARCHAR2(100),
  REQUEST_SERVER VARCHAR2(100),
  PRIMARY KEY (TASK_TYPE, TASK_ID)
);

-- [K] Web core: the URL access control of LoginFilter. The URLs under control are the VIEWNAMEs of SYS_FUNCTION
-- (complex.cache.impl.SecAllAccessCacheImpl); a staff member may use those of the functions granted to it here
-- (complex.secframe.access.SecAccessFactory). Sample rows: staff 1 may use every function but 105 (Password).
CREATE TABLE IF NOT EXISTS SYS_STAFF_FUNCTION (
  STAFF_ID NUMBER(12) NOT NULL,
  FUNC_ID NUMBER(12) NOT NULL,
  PRIMARY KEY (STAFF_ID, FUNC_ID)
);
MERGE INTO SYS_STAFF_FUNCTION (STAFF_ID, FUNC_ID) KEY (STAFF_ID, FUNC_ID) VALUES (1, 101);
MERGE INTO SYS_STAFF_FUNCTION (STAFF_ID, FUNC_ID) KEY (STAFF_ID, FUNC_ID) VALUES (1, 102);
MERGE INTO SYS_STAFF_FUNCTION (STAFF_ID, FUNC_ID) KEY (STAFF_ID, FUNC_ID) VALUES (1, 103);
MERGE INTO SYS_STAFF_FUNCTION (STAFF_ID, FUNC_ID) KEY (STAFF_ID, FUNC_ID) VALUES (1, 104);

-- [N] Tags: the data permissions of grids and forms (privilege.SecurityFactoryImpl, the tags' mo and operator
-- attributes). A row grants a staff member an operator on a business object, with the condition its rows must
-- meet and the columns it sees (SHOW_COLS) and may modify (MODIFY_COLS), comma-separated, blank for all.
-- Sample row: staff 1 may view the desktop icons in use, without their state, and modify only their text.
CREATE TABLE IF NOT EXISTS SYS_STAFF_PRIVILEGE (
  STAFF_ID NUMBER(12) NOT NULL,
  MO VARCHAR2(100) NOT NULL,
  OPERATOR VARCHAR2(60) NOT NULL,
  CONDITION VARCHAR2(1000),
  SHOW_COLS VARCHAR2(1000),
  MODIFY_COLS VARCHAR2(1000),
  PRIMARY KEY (STAFF_ID, MO, OPERATOR)
);
MERGE INTO SYS_STAFF_PRIVILEGE (STAFF_ID, MO, OPERATOR, CONDITION, SHOW_COLS, MODIFY_COLS)
  KEY (STAFF_ID, MO, OPERATOR) VALUES (1, 'DESKTOP', 'VIEW', 'STATE = 1', 'DESK_PICT_ID,FUNC_ID,DISP_TEXT', 'DISP_TEXT');
