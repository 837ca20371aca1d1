-- Tenant business database ("usr" pool): sale contracts, purchase and production orders,
-- warehouse receipts, shipments, freight, documents, base data. Owner DBA.
-- Plain H2 SQL (run with MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE).
-- Column types follow how the code uses each column: amounts, rates and quantities decimal, dates
-- timestamp, codes, names and flags varchar.

create schema if not exists DBA;

create table DBA.ta_dptcod (
    c_dptcod varchar(100),
    c_dptnam varchar(255),
    c_mannum varchar(100)
);

create table DBA.ta_regset (
    c_regnum varchar(100) not null,
    c_regnam varchar(255),
    primary key (c_regnum)
);

create table DBA.ta_stfcod (
    c_stfnum varchar(100) not null,
    c_act varchar(255),
    c_add varchar(4000),
    c_brt varchar(255),
    c_bthage varchar(255),
    c_bwnnum varchar(100),
    c_dptnum varchar(100),
    c_dut varchar(255),
    c_dzyflg varchar(20),
    c_eml varchar(255),
    c_entdat timestamp,
    c_facnum varchar(100),
    c_gdyflg varchar(20),
    c_kng varchar(255),
    c_mbl varchar(255),
    c_mrgsta varchar(255),
    c_mrk varchar(4000),
    c_nat varchar(255),
    c_ntvplc varchar(255),
    c_phn varchar(255),
    c_pic varchar(4000),
    c_poscod varchar(100),
    c_roonum varchar(100),
    c_sex varchar(20),
    c_stfenam varchar(255),
    c_stfhlpmrk varchar(4000),
    c_stfidy varchar(255),
    c_stfnam varchar(255),
    c_stfnamselect varchar(255),
    c_tchttl varchar(255),
    c_wrkageadjmth varchar(255),
    c_wrkageadjyea varchar(255),
    c_wrkagemth varchar(255),
    c_wrkageyea varchar(255),
    c_wrksrt varchar(255),
    c_ex1 varchar(255),
    c_ex2 varchar(255),
    c_ex3 varchar(255),
    c_ex4 varchar(255),
    c_ex5 varchar(255),
    c_ex6 varchar(255),
    c_ex7 varchar(255),
    c_ex8 varchar(255),
    c_ex9 varchar(255),
    c_ex10 varchar(255),
    c_ex11 varchar(255),
    c_ex12 varchar(255),
    c_ex13 varchar(255),
    c_ex14 varchar(255),
    c_ex15 varchar(255),
    c_ex16 varchar(255),
    c_ex17 varchar(255),
    c_ex18 varchar(255),
    c_ex19 varchar(255),
    c_ex20 varchar(255),
    primary key (c_stfnum)
);

create table DBA.tb_modprm (
    c_add varchar(20),
    c_adddpt varchar(20),
    c_amt varchar(20),
    c_del varchar(20),
    c_deldpt varchar(20),
    c_dsp varchar(20),
    c_dspdpt varchar(20),
    c_modid varchar(100),
    c_upd varchar(20),
    c_upddpt varchar(20),
    c_usrid varchar(100)
);

create table DBA.tba_cursys (
    c_cursys varchar(20) not null,
    c_cname varchar(255),
    c_ename varchar(255),
    c_exrate decimal(18,6),
    c_exrate2 decimal(18,6),
    c_open int default 1,
    c_sign varchar(20),
    c_uptime timestamp,
    primary key (c_cursys)
);

create table DBA.tba_feeitem (
    c_cursys varchar(20),
    c_feename varchar(255),
    c_feetype varchar(20),
    c_seqno int
);

create table DBA.tba_forwarderinfo (
    c_add varchar(4000),
    c_compename varchar(255),
    c_compnum varchar(100),
    c_faxnum varchar(100),
    c_linkman varchar(255),
    c_telephone varchar(255)
);

create table DBA.tba_gathitem (
    c_cursys varchar(20),
    c_feename varchar(255),
    c_feetype varchar(20),
    c_seqno int
);

create table DBA.tba_gescod (
    c_gesnum varchar(100) not null,
    c_add varchar(4000),
    c_adoptusr varchar(255),
    c_bnkacc varchar(255),
    c_condut varchar(255),
    c_conman varchar(255),
    c_conmbl varchar(255),
    c_contel varchar(255),
    c_ecopro varchar(255),
    c_eml varchar(255),
    c_geslev varchar(255),
    c_gesnam varchar(255),
    c_gesothereml varchar(255),
    c_gesprop varchar(255),
    c_gessrc varchar(255),
    c_gestyp varchar(20),
    c_hlpmrk varchar(4000),
    c_lastdiscarddate timestamp,
    c_middlemun varchar(255),
    c_opnbnk varchar(255),
    c_oth varchar(255),
    c_othereml varchar(255),
    c_pos varchar(255),
    c_reg varchar(255),
    c_setgesdat timestamp,
    c_setgesusr varchar(255),
    c_sex varchar(20),
    c_taxnum varchar(100),
    c_tratel varchar(255),
    c_ex1 varchar(255),
    c_ex2 varchar(255),
    c_ex3 varchar(255),
    c_ex4 varchar(255),
    c_ex5 varchar(255),
    c_ex6 varchar(255),
    c_ex7 varchar(255),
    c_ex8 varchar(255),
    c_ex9 varchar(255),
    c_ex10 varchar(255),
    c_ex11 varchar(255),
    c_ex12 varchar(255),
    c_ex13 varchar(255),
    c_ex14 varchar(255),
    c_ex15 varchar(255),
    c_ex16 varchar(255),
    c_ex17 varchar(255),
    c_ex18 varchar(255),
    c_ex19 varchar(255),
    c_ex20 varchar(255),
    c_ex21 varchar(255),
    c_ex22 varchar(255),
    c_ex23 varchar(255),
    c_ex24 varchar(255),
    c_ex25 varchar(255),
    c_ex26 varchar(255),
    c_ex27 varchar(255),
    c_ex28 varchar(255),
    c_ex29 varchar(255),
    c_ex30 varchar(255),
    c_ex31 varchar(255),
    c_ex32 varchar(255),
    primary key (c_gesnum)
);

create table DBA.tba_gescodbank (
    c_bankname varchar(255),
    c_code varchar(100),
    c_gescod varchar(100),
    c_ismajor varchar(255)
);

create table DBA.tba_gescodmodify (
    c_id int generated by default as identity,
    c_content varchar(1000000),
    c_gesnum varchar(100),
    c_ismsg varchar(20),
    c_modifydate timestamp,
    c_modnum varchar(100),
    c_style varchar(255),
    c_user varchar(255),
    c_version int,
    primary key (c_id)
);

create table DBA.tba_gesconman (
    c_confax varchar(255),
    c_conmbl varchar(255),
    c_connam varchar(255),
    c_eml varchar(255),
    c_gesnum varchar(100),
    c_offtel varchar(255),
    c_othereml varchar(255),
    c_primrk varchar(4000)
);

create table DBA.tba_gesgoocod (
    c_costeprice decimal(18,4),
    c_epackmode varchar(20),
    c_gesgoonam varchar(255),
    c_gesgoonum varchar(100),
    c_gesnam varchar(255),
    c_gesnum varchar(100),
    c_gooimg varchar(4000),
    c_goonum varchar(100),
    c_grossweight decimal(18,4),
    c_height decimal(18,4),
    c_length decimal(18,4),
    c_netweight decimal(18,4),
    c_packmode varchar(20),
    c_packsize decimal(18,4),
    c_price decimal(18,4),
    c_remark varchar(4000),
    c_standard varchar(4000),
    c_usefullife varchar(255),
    c_width decimal(18,4),
    c_ex31 varchar(255),
    c_ex32 varchar(255),
    c_ex33 varchar(255),
    c_ex34 varchar(255),
    c_ex35 varchar(255),
    c_ex36 varchar(255),
    c_ex37 varchar(255),
    c_ex38 varchar(255),
    c_ex39 varchar(255),
    c_ex40 varchar(255),
    c_ex41 varchar(255),
    c_ex42 varchar(255),
    c_ex43 varchar(255),
    c_ex44 varchar(255),
    c_ex45 varchar(255),
    c_ex46 varchar(255),
    c_ex47 varchar(255),
    c_ex48 varchar(255),
    c_ex49 varchar(255),
    c_ex50 varchar(255),
    c_ex51 varchar(255),
    c_ex52 varchar(255),
    c_ex53 varchar(255),
    c_ex54 varchar(255),
    c_ex55 varchar(255),
    c_ex56 varchar(255),
    c_ex57 varchar(255),
    c_ex58 varchar(255),
    c_ex59 varchar(255),
    c_ex60 varchar(255),
    c_ex61 varchar(255),
    c_ex62 varchar(255),
    c_ex63 varchar(255),
    c_ex64 varchar(255),
    c_ex65 varchar(255),
    c_ex66 varchar(255),
    c_ex67 varchar(255),
    c_ex68 varchar(255),
    c_ex69 varchar(255),
    c_ex70 varchar(255),
    c_ex71 varchar(255),
    c_ex72 varchar(255),
    c_ex73 varchar(255),
    c_ex74 varchar(255),
    c_ex75 varchar(255),
    c_ex76 varchar(255),
    c_ex77 varchar(255),
    c_ex78 varchar(255),
    c_ex79 varchar(255),
    c_ex80 varchar(255),
    c_ex81 varchar(255),
    c_ex82 varchar(255),
    c_ex83 varchar(255),
    c_ex84 varchar(255),
    c_ex85 varchar(255),
    c_ex86 varchar(255),
    c_ex87 varchar(255),
    c_ex88 varchar(255),
    c_ex89 varchar(255),
    c_ex90 varchar(255)
);

create table DBA.tba_goocls (
    c_clsnum varchar(100) not null,
    c_clsinnnum varchar(100),
    c_clsnam varchar(255),
    c_shareflag varchar(20),
    c_usrcls varchar(4000),
    primary key (c_clsnum)
);

create table DBA.tba_goocod (
    c_goonum varchar(100) not null,
    c_20qty decimal(18,4),
    c_40hqty decimal(18,4),
    c_40qty decimal(18,4),
    c_45hqty decimal(18,4),
    c_barcod varchar(100),
    c_basunt varchar(255),
    c_clsnum varchar(100),
    c_costcursys varchar(20),
    c_costprice decimal(18,4),
    c_credat timestamp,
    c_creman varchar(255),
    c_docnam varchar(255),
    c_drwnum varchar(100),
    c_egoodes varchar(4000),
    c_epackmode varchar(20),
    c_estandard varchar(4000),
    c_goodes varchar(4000),
    c_gooimg varchar(4000),
    c_goonam varchar(255),
    c_goonamselect varchar(255),
    c_goosize varchar(255),
    c_goothncls varchar(255),
    c_gooweight decimal(18,4),
    c_hlpmrk varchar(4000),
    c_imgpathsign varchar(20),
    c_lenrat varchar(255),
    c_moq decimal(18,4),
    c_mrk varchar(4000),
    c_othunt varchar(255),
    c_packmode varchar(20),
    c_packqty decimal(18,4),
    c_packzqty decimal(18,4),
    c_packzsize decimal(18,4),
    c_personalvlaue varchar(255),
    c_pervol decimal(18,4),
    c_perwgh decimal(18,4),
    c_pubdifmax decimal(18,4),
    c_pubdifmin decimal(18,4),
    c_qlyprt varchar(255),
    c_ratval decimal(18,4),
    c_refpurpri decimal(18,4),
    c_refsalpri decimal(18,4),
    c_refsalpri3 decimal(18,4),
    c_rootgoonum varchar(100),
    c_salpri1cursys varchar(255),
    c_salpri2cursys varchar(255),
    c_salpri3cursys varchar(255),
    c_sampleprice decimal(18,4),
    c_splgoonum varchar(100),
    c_splnam varchar(255),
    c_splnum varchar(100),
    c_upddat timestamp,
    c_updman varchar(255),
    c_wllthn varchar(255),
    c_zunits varchar(255),
    c_ex1 varchar(255),
    c_ex2 varchar(255),
    c_ex3 varchar(255),
    c_ex4 varchar(255),
    c_ex5 decimal(18,4),
    c_ex6 decimal(18,4),
    c_ex7 decimal(18,4),
    c_ex8 decimal(18,4),
    c_ex9 decimal(18,4),
    c_ex10 decimal(18,4),
    c_ex11 varchar(255),
    c_ex12 varchar(255),
    c_ex13 varchar(255),
    c_ex14 varchar(255),
    c_ex15 varchar(255),
    c_ex16 varchar(255),
    c_ex17 varchar(255),
    c_ex18 varchar(255),
    c_ex19 varchar(255),
    c_ex20 varchar(255),
    c_ex22 varchar(255),
    c_ex23 varchar(255),
    c_ex24 varchar(255),
    c_ex25 varchar(255),
    c_ex26 varchar(255),
    c_ex27 varchar(255),
    c_ex30 varchar(255),
    c_ex31 varchar(255),
    c_ex32 varchar(255),
    c_ex33 varchar(255),
    c_ex34 varchar(255),
    c_ex35 varchar(255),
    c_ex36 varchar(255),
    c_ex37 varchar(255),
    c_ex38 varchar(255),
    c_ex39 varchar(255),
    c_ex40 varchar(255),
    c_ex41 varchar(255),
    c_ex42 varchar(255),
    c_ex43 varchar(255),
    c_ex44 varchar(255),
    c_ex45 varchar(255),
    c_ex46 varchar(255),
    c_ex47 varchar(255),
    c_ex48 varchar(255),
    c_ex49 varchar(255),
    c_ex50 varchar(255),
    c_ex51 varchar(255),
    c_ex52 varchar(255),
    c_ex53 varchar(255),
    c_ex54 varchar(255),
    c_ex55 varchar(255),
    c_ex56 varchar(255),
    c_ex57 varchar(255),
    c_ex58 varchar(255),
    c_ex59 varchar(255),
    c_ex60 varchar(255),
    c_ex61 varchar(255),
    c_ex62 varchar(255),
    c_ex63 varchar(255),
    c_ex66 varchar(255),
    c_ex67 varchar(255),
    c_ex68 varchar(255),
    c_ex69 varchar(255),
    c_ex70 varchar(255),
    c_ex71 varchar(255),
    c_ex72 varchar(255),
    c_ex73 varchar(255),
    c_ex76 varchar(255),
    c_ex77 varchar(255),
    c_ex78 varchar(255),
    c_ex79 varchar(255),
    c_ex80 varchar(255),
    c_ex81 varchar(255),
    c_ex82 varchar(255),
    c_ex83 varchar(255),
    c_ex86 varchar(255),
    c_ex87 varchar(255),
    c_ex88 varchar(255),
    c_ex89 varchar(255),
    primary key (c_goonum)
);

create table DBA.tba_goodpopedom (
    c_popedom varchar(255),
    c_usrid varchar(100)
);

create table DBA.tba_splcod (
    c_splnum varchar(100) not null,
    c_add varchar(4000),
    c_bnkacc varchar(255),
    c_condut varchar(255),
    c_conman varchar(255),
    c_conmbl varchar(255),
    c_contel varchar(255),
    c_ecopro varchar(255),
    c_eml varchar(255),
    c_hlpmrk varchar(4000),
    c_opnbnk varchar(255),
    c_oth varchar(255),
    c_pos varchar(255),
    c_reg varchar(255),
    c_splhlpmrk varchar(4000),
    c_splnam varchar(255),
    c_splnam2 varchar(255),
    c_taxnum varchar(100),
    c_tratel varchar(255),
    primary key (c_splnum)
);

create table DBA.tba_splgoocod (
    c_cursys varchar(20),
    c_epackmode varchar(20),
    c_goonum varchar(100),
    c_grossweight decimal(18,4),
    c_height decimal(18,4),
    c_length decimal(18,4),
    c_netweight decimal(18,4),
    c_packmode varchar(20),
    c_packsize decimal(18,4),
    c_price decimal(18,4),
    c_splcod varchar(100),
    c_splgoonam varchar(255),
    c_splgoonum varchar(100),
    c_usefullife varchar(255),
    c_width decimal(18,4)
);

create table DBA.tba_usrges (
    c_gesnum varchar(100),
    c_hismrk varchar(4000),
    c_stfnum varchar(100)
);

create table DBA.tba_wahset (
    c_wahnum varchar(100) not null,
    c_remark varchar(4000),
    c_wahnam varchar(255),
    c_wahtyp varchar(20),
    primary key (c_wahnum)
);

create table DBA.tbr_idvtrk (
    c_id varchar(100)
);

create table DBA.tbr_idvtrkd (
    c_id varchar(100),
    c_manunum varchar(100),
    c_splnum varchar(100)
);

create table DBA.tbs_color (
    c_clrid varchar(100) not null,
    c_clrenam varchar(255),
    c_clrnam varchar(255),
    primary key (c_clrid)
);

create table DBA.tbs_drawoutdepotd (
    c_drawoutindnum varchar(100),
    c_seqno int
);

create table DBA.tbs_drawoutdepoth (
    c_drawoutindnum varchar(100) not null,
    c_amt decimal(18,4),
    c_balastatus varchar(20),
    c_bamt decimal(18,4),
    c_contractnum varchar(100),
    c_drawtype varchar(20),
    c_operatdate timestamp,
    c_recdat timestamp,
    c_remark varchar(4000),
    c_splnam varchar(255),
    c_status varchar(20),
    primary key (c_drawoutindnum)
);

create table DBA.tbs_goocod_clr (
    c_clrid varchar(100),
    c_goonum varchar(100)
);

create table DBA.tbs_machindepotd (
    c_amt decimal(18,4),
    c_goonam varchar(255),
    c_goonum varchar(100),
    c_machindnum varchar(100),
    c_onqty decimal(18,4),
    c_price decimal(18,4),
    c_qty decimal(18,4),
    c_remark varchar(4000),
    c_seqno int,
    c_standard varchar(4000)
);

create table DBA.tbs_machindepoth (
    c_machindnum varchar(100) not null,
    c_amt decimal(18,4),
    c_balastatus varchar(20),
    c_bamt decimal(18,4),
    c_contractnum varchar(100),
    c_machordnum varchar(100),
    c_operatdate timestamp,
    c_operator varchar(255),
    c_recdat timestamp,
    c_remark varchar(4000),
    c_splnum varchar(100),
    c_status varchar(20),
    c_wahnum varchar(100),
    primary key (c_machindnum)
);

create table DBA.tbs_machorderh (
    c_machordernum varchar(100) not null,
    c_amt decimal(18,4),
    c_balastatus varchar(20),
    c_bamt decimal(18,4),
    c_consdate timestamp,
    c_contractnum varchar(100),
    c_operatdate timestamp,
    c_orddate timestamp,
    c_remark varchar(4000),
    c_splnum varchar(100),
    c_status varchar(20),
    c_wahnum varchar(100),
    primary key (c_machordernum)
);

create table DBA.tbs_matmarset (
    c_fagoonum varchar(100),
    c_songoonum varchar(100),
    c_sonqty decimal(18,4),
    c_sonunit varchar(255),
    c_cost decimal(18,4),
    c_costprice decimal(18,4),
    c_remark varchar(4000),
    c_goonam varchar(255),
    c_basunt varchar(255),
    c_clsnum varchar(100),
    c_clsnam varchar(255),
    c_goodes varchar(4000),
    c_egoodes varchar(4000),
    c_estandard varchar(4000),
    c_packmode varchar(20),
    c_epackmode varchar(20),
    c_goosize varchar(255),
    c_gooweight decimal(18,4),
    c_packnsize decimal(18,4),
    c_packzqty decimal(18,4),
    c_pervol decimal(18,4),
    c_perwgh decimal(18,4),
    c_zunits varchar(255),
    c_splnum varchar(100),
    c_splnam varchar(255),
    c_splgoonum varchar(100),
    c_20qty decimal(18,4),
    c_40qty decimal(18,4),
    c_40hqty decimal(18,4),
    c_45hqty decimal(18,4),
    c_ex2 varchar(255),
    c_ex3 varchar(255),
    c_ex4 varchar(255),
    c_ex5 decimal(18,4),
    c_ex7 decimal(18,4),
    c_ex8 decimal(18,4),
    c_ex9 decimal(18,4),
    c_ex10 decimal(18,4),
    c_ex11 varchar(255),
    c_ex26 varchar(255)
);

create table DBA.tbs_stock (
    c_amt decimal(18,4),
    c_color varchar(255),
    c_goonum varchar(100),
    c_locationnum varchar(100),
    c_price decimal(18,4),
    c_qty decimal(18,4),
    c_remark varchar(4000),
    c_wahnum varchar(100)
);

create table DBA.tbs_stockindepoth (
    c_stockindnum varchar(100) not null,
    c_amt decimal(18,4),
    c_balastatus varchar(20),
    c_bamt decimal(18,4),
    c_contractnum varchar(100),
    c_operatdate timestamp,
    c_recmrk varchar(4000),
    c_remark varchar(4000),
    c_splnum varchar(100),
    c_status varchar(20),
    c_stockordnum varchar(100),
    primary key (c_stockindnum)
);

create table DBA.tbs_stockorderh (
    c_stockordernum varchar(100) not null,
    c_amt decimal(18,4),
    c_balastatus varchar(20),
    c_bamt decimal(18,4),
    c_contractnum varchar(100),
    c_orddate timestamp,
    c_splnum varchar(100),
    c_status varchar(20),
    primary key (c_stockordernum)
);

create table DBA.tbt_addedtaxinformd (
    c_addedtaxinformnum varchar(100),
    c_instocknum varchar(100),
    c_manunum varchar(100)
);

create table DBA.tbt_addedtaxinformh (
    c_addedtaxinformnum varchar(100) not null,
    c_addedtaxinvoice varchar(255),
    primary key (c_addedtaxinformnum)
);

create table DBA.tbt_advanceapplist (
    c_amt decimal(18,4),
    c_appdate timestamp,
    c_bamt decimal(18,4),
    c_contractnum varchar(100),
    c_instocknum varchar(100),
    c_manunum varchar(100),
    c_orlistno varchar(100)
);

create table DBA.tbt_billcourselist (
    c_billno varchar(100),
    c_billtype varchar(20),
    c_content varchar(1000000),
    c_coursetype varchar(20),
    c_date timestamp,
    c_listno int generated by default as identity,
    c_operator varchar(255),
    c_remark varchar(4000)
);

create table DBA.tbt_canafterver (
    c_awagaincyc int,
    c_awoketerm int,
    c_cannum varchar(100),
    c_maildateforsend timestamp,
    c_mailerforsend varchar(255),
    c_remindtime int,
    c_status varchar(20),
    c_tocorp varchar(255)
);

create table DBA.tbt_checkbookd (
    c_checknum varchar(100),
    c_instocknum varchar(100)
);

create table DBA.tbt_checkbookh (
    c_applymancod varchar(100),
    c_badvanceamt decimal(18,4),
    c_billtype varchar(20),
    c_checknum varchar(100),
    c_exrate decimal(18,4),
    c_manunum varchar(100),
    c_operator varchar(255),
    c_orderbilltype varchar(20),
    c_splnum varchar(100),
    c_status varchar(20)
);

create table DBA.tbt_costcalculator (
    c_agioamt decimal(18,4),
    c_agiorate decimal(18,4),
    c_allcostamt decimal(18,4),
    c_allfeefamt decimal(18,4),
    c_allfeefrate decimal(18,4),
    c_allfeesamt decimal(18,4),
    c_allfeesrate decimal(18,4),
    c_allsellamt decimal(18,4),
    c_bankfeeamt decimal(18,4),
    c_bankfeerate decimal(18,4),
    c_billno varchar(100),
    c_commisionamt decimal(18,4),
    c_commisionrate decimal(18,4),
    c_exchangerate decimal(18,4),
    c_fee1amt decimal(18,4),
    c_fee1rate decimal(18,4),
    c_fee2amt decimal(18,4),
    c_fee2rate decimal(18,4),
    c_fee3amt decimal(18,4),
    c_fee3rate decimal(18,4),
    c_fee4amt decimal(18,4),
    c_fee4rate decimal(18,4),
    c_gainrate decimal(18,4),
    c_gainrmbamt decimal(18,4),
    c_gainusdamt decimal(18,4),
    c_insurefeeamt decimal(18,4),
    c_insurefeerate decimal(18,4),
    c_managefeeamt decimal(18,4),
    c_otherfeefamt decimal(18,4),
    c_otherfeefrate decimal(18,4),
    c_otherfeesamt decimal(18,4),
    c_otherfeesrate decimal(18,4),
    c_remarkf varchar(4000),
    c_remarks varchar(4000),
    c_shipfeeamt decimal(18,4),
    c_shipfeerate decimal(18,4),
    c_sinosurefeeamt decimal(18,4),
    c_type varchar(20),
    c_untreadtaxamt decimal(18,4),
    c_untreadtaxrate decimal(18,4),
    c_vataxamt decimal(18,4),
    c_vataxrate decimal(18,4)
);

create table DBA.tbt_docmenttemplet (
    c_documentnum varchar(100) not null,
    c_datasource varchar(255),
    c_delable varchar(255),
    c_docnum varchar(100),
    c_documentname varchar(255),
    c_firstname varchar(255),
    c_moddate timestamp,
    c_modtype varchar(20),
    c_url varchar(4000),
    primary key (c_documentnum)
);

create table DBA.tbt_documents (
    c_billtype varchar(20),
    c_createdate timestamp,
    c_createman varchar(255),
    c_documentnum varchar(100),
    c_filename varchar(4000),
    c_modtype varchar(20),
    c_shipmentnum varchar(100)
);

create table DBA.tbt_exportincbank (
    c_adminflg varchar(20),
    c_banknam varchar(255),
    c_banknum varchar(100),
    c_compnum varchar(100),
    c_id varchar(100)
);

create table DBA.tbt_exportincinfo (
    c_compnum varchar(100) not null,
    c_bankename varchar(255),
    c_banknam varchar(255),
    c_banknum varchar(100),
    c_ciqcode varchar(100),
    c_compadd varchar(4000),
    c_compengadd varchar(4000),
    c_compengnam varchar(255),
    c_compnam varchar(255),
    c_email varchar(255),
    c_fax varchar(255),
    c_logo varchar(4000),
    c_postalcode varchar(100),
    c_signature varchar(4000),
    c_simnam varchar(255),
    c_swiftno varchar(100),
    c_taxnum varchar(100),
    c_telephone varchar(255),
    primary key (c_compnum)
);

create table DBA.tbt_factoryaskpriceh (
    c_factoryasknum varchar(100) not null,
    c_askdate timestamp,
    c_remindnd int,
    c_remindstate varchar(20),
    c_splnam varchar(255),
    c_status varchar(20),
    c_stfnum varchar(100),
    primary key (c_factoryasknum)
);

create table DBA.tbt_feepaylist (
    c_amt decimal(18,4),
    c_checknum varchar(100),
    c_forwarder varchar(255),
    c_paydate timestamp,
    c_remark varchar(4000),
    c_shippingnum varchar(100),
    c_usdamt decimal(18,4)
);

create table DBA.tbt_feepayment (
    c_applymancod varchar(100),
    c_cursys varchar(20),
    c_feename varchar(255),
    c_filename varchar(4000),
    c_operationcod varchar(100),
    c_operatorcod varchar(100),
    c_payamt decimal(18,4),
    c_paymentbillnum varchar(100),
    c_rmbamt decimal(18,4),
    c_shipmentnum varchar(100)
);

create table DBA.tbt_gathering (
    c_amt decimal(18,4),
    c_bamt decimal(18,4),
    c_billno varchar(100),
    c_contractnum varchar(100),
    c_cursys varchar(20),
    c_gadate timestamp,
    c_gesnam varchar(255),
    c_gesnum varchar(100),
    c_intnalbankfee decimal(18,4),
    c_otheramt decimal(18,4),
    c_payterms varchar(4000),
    c_realamt decimal(18,4),
    c_recordedflg varchar(20),
    c_remark varchar(4000),
    c_status varchar(20),
    c_stfnum varchar(100),
    c_type varchar(20)
);

create table DBA.tbt_gatherplan (
    c_contractnum varchar(100),
    c_gathertype varchar(20),
    c_planamt decimal(18,4),
    c_plandate timestamp,
    c_remark varchar(4000),
    c_remindstatus varchar(20),
    c_seqno int
);

create table DBA.tbt_gathfees (
    c_cursys varchar(20),
    c_feeamt decimal(18,4),
    c_feename varchar(255),
    c_feetype varchar(20),
    c_seqno int,
    c_shipmentnum varchar(100)
);

create table DBA.tbt_hscod (
    c_hscod varchar(100) not null,
    c_comratio decimal(18,4),
    c_conratio decimal(18,4),
    c_drawbackratio decimal(18,4),
    c_exportratio decimal(18,4),
    c_hsenam varchar(255),
    c_hsnam varchar(255),
    c_minratio decimal(18,4),
    c_remark varchar(4000),
    c_stockflg varchar(20),
    c_unit varchar(255),
    c_vataxratio decimal(18,4),
    c_wardcon varchar(255),
    primary key (c_hscod)
);

create table DBA.tbt_importd (
    c_amt decimal(18,4),
    c_contractnum varchar(100),
    c_goonum varchar(100),
    c_iminqty decimal(18,4),
    c_mununum varchar(100),
    c_otherprice decimal(18,4),
    c_otherqty decimal(18,4),
    c_sendqty decimal(18,4),
    c_seqno int
);

create table DBA.tbt_importh (
    c_amt decimal(18,4),
    c_checkterms varchar(4000),
    c_claimterms varchar(4000),
    c_clsnum varchar(100),
    c_compnum varchar(100),
    c_consiterms varchar(4000),
    c_contractnum varchar(100),
    c_createdate timestamp,
    c_cursys varchar(20),
    c_destport varchar(255),
    c_dzynum varchar(100),
    c_exprterms varchar(4000),
    c_exrate decimal(18,4),
    c_filename varchar(4000),
    c_followman varchar(255),
    c_inseterms varchar(4000),
    c_mark varchar(4000),
    c_packterms varchar(4000),
    c_paymode varchar(20),
    c_payterms varchar(4000),
    c_priceterms varchar(4000),
    c_qualityterms varchar(4000),
    c_remark varchar(4000),
    c_rmbamt decimal(18,4),
    c_shipdate timestamp,
    c_shipport varchar(255),
    c_splnam varchar(255),
    c_splnum varchar(100),
    c_status varchar(20),
    c_stfnam varchar(255),
    c_stfnum varchar(100),
    c_subadd varchar(4000),
    c_subdate timestamp,
    c_subnam varchar(255),
    c_tranterms varchar(4000),
    c_ex1 varchar(255),
    c_ex2 varchar(255),
    c_ex3 varchar(255),
    c_ex4 varchar(255),
    c_ex5 varchar(255)
);

create table DBA.tbt_inspection (
    c_conclusion varchar(4000),
    c_inspectiondate timestamp,
    c_inspectionnum varchar(100),
    c_manunum varchar(100),
    c_nomeasureupqty decimal(18,4),
    c_orseqno int,
    c_sendqty decimal(18,4)
);

create table DBA.tbt_inspectionh (
    c_inspectionnum varchar(100) not null,
    c_inspectiondate timestamp,
    c_splnum varchar(100),
    primary key (c_inspectionnum)
);

create table DBA.tbt_instockd (
    c_20qty decimal(18,4),
    c_40hqty decimal(18,4),
    c_40qty decimal(18,4),
    c_45hqty decimal(18,4),
    c_amt decimal(18,4),
    c_clsnam varchar(255),
    c_clsnum varchar(100),
    c_color varchar(255),
    c_egoodes varchar(4000),
    c_epackmode varchar(20),
    c_estandard varchar(4000),
    c_filename varchar(4000),
    c_gesgoonum varchar(100),
    c_goodes varchar(4000),
    c_goonam varchar(255),
    c_goonum varchar(100),
    c_goosize varchar(255),
    c_gooweight decimal(18,4),
    c_grossweight decimal(18,4),
    c_high decimal(18,4),
    c_instocknum varchar(100),
    c_invoiceqty decimal(18,4) default 0,
    c_leavedate timestamp,
    c_locationnum varchar(100),
    c_long decimal(18,4),
    c_manunum varchar(100),
    c_mark varchar(4000),
    c_markc varchar(4000),
    c_netweight decimal(18,4),
    c_onqty decimal(18,4),
    c_orseqno int,
    c_otherprice decimal(18,4),
    c_otherqty decimal(18,4),
    c_otherunit varchar(255),
    c_packmode varchar(20),
    c_packqty decimal(18,4),
    c_packsize decimal(18,4),
    c_packunit varchar(255),
    c_packzqty decimal(18,4),
    c_packzsize decimal(18,4),
    c_pcs decimal(18,4),
    c_percubage decimal(18,4),
    c_pergw decimal(18,4),
    c_pernw decimal(18,4),
    c_personpic1 varchar(4000),
    c_personpic2 varchar(4000),
    c_pervol decimal(18,4),
    c_pic varchar(4000) default '1',
    c_picmark varchar(4000),
    c_picmarkc varchar(4000),
    c_price decimal(18,4),
    c_qty decimal(18,4),
    c_remark varchar(4000),
    c_seqno bigint,
    c_shipdate timestamp,
    c_splgoonum varchar(100),
    c_standard varchar(4000),
    c_unit varchar(255),
    c_weightunit varchar(255),
    c_width decimal(18,4),
    c_zunits varchar(255),
    c_ex2 varchar(255),
    c_ex31 varchar(255),
    c_ex32 varchar(255),
    c_ex33 varchar(255),
    c_ex34 varchar(255),
    c_ex35 varchar(255),
    c_ex36 varchar(255),
    c_ex37 varchar(255),
    c_ex38 varchar(255),
    c_ex39 varchar(255),
    c_ex40 varchar(255),
    c_ex41 varchar(255),
    c_ex42 varchar(255),
    c_ex43 varchar(255),
    c_ex44 varchar(255),
    c_ex45 varchar(255),
    c_ex46 varchar(255),
    c_ex47 varchar(255),
    c_ex48 varchar(255),
    c_ex49 varchar(255),
    c_ex50 varchar(255),
    c_ex51 varchar(255),
    c_ex52 varchar(255),
    c_ex53 varchar(255),
    c_ex54 varchar(255),
    c_ex55 varchar(255),
    c_ex56 varchar(255),
    c_ex57 varchar(255),
    c_ex58 varchar(255),
    c_ex59 varchar(255),
    c_ex60 varchar(255)
);

create table DBA.tbt_instockh (
    c_instocknum varchar(100) not null,
    c_amt decimal(18,4),
    c_baladate timestamp,
    c_balastatus varchar(20),
    c_bamt decimal(18,4),
    c_billdate timestamp,
    c_billtype varchar(20),
    c_clsnum varchar(100),
    c_compnum varchar(100),
    c_contractnum varchar(100),
    c_creatdate timestamp,
    c_cursys varchar(20),
    c_exrate decimal(18,4),
    c_filename varchar(4000),
    c_machindnum varchar(100),
    c_machordnum varchar(100),
    c_manunum varchar(100),
    c_operatdate timestamp,
    c_operator varchar(255),
    c_realbilldates timestamp,
    c_remark varchar(4000),
    c_rmbamt decimal(18,4),
    c_shipflg varchar(20),
    c_shipmentdate timestamp,
    c_shipmentnum varchar(100),
    c_splnum varchar(100),
    c_status varchar(20),
    c_subscription varchar(255),
    c_wahnum varchar(100),
    primary key (c_instocknum)
);

create table DBA.tbt_intodepotd (
    c_gooname varchar(255),
    c_goonum varchar(100),
    c_grossweight decimal(18,4),
    c_intodepotnum varchar(100),
    c_leavedate timestamp,
    c_manunum varchar(100),
    c_orseqno int,
    c_otherqty decimal(18,4),
    c_packsize decimal(18,4),
    c_pcs decimal(18,4),
    c_percubage decimal(18,4),
    c_pergw decimal(18,4),
    c_pervol decimal(18,4),
    c_seqno int
);

create table DBA.tbt_intodepoth (
    c_intodepotnum varchar(100) not null,
    c_intodepotdate timestamp,
    c_intodepotno varchar(100),
    c_remark varchar(4000),
    c_splnum varchar(100),
    c_status varchar(20),
    c_stfnum varchar(100),
    primary key (c_intodepotnum)
);

create table DBA.tbt_invoicenotificationd (
    c_amt decimal(18,4),
    c_contractnum varchar(100),
    c_exportdate timestamp,
    c_goodes varchar(4000),
    c_gooname varchar(255),
    c_goonum varchar(100),
    c_notificationnum varchar(100),
    c_orseqno bigint,
    c_price decimal(18,4),
    c_qty decimal(18,4),
    c_seqno int,
    c_shipmentnum varchar(100),
    c_standard varchar(4000),
    c_ex31 varchar(255)
);

create table DBA.tbt_invoicenotificationformd (
    c_amt decimal(18,4),
    c_gooname varchar(255),
    c_goonum varchar(100),
    c_notificationnum varchar(100),
    c_orseqno bigint,
    c_price decimal(18,4),
    c_qty decimal(18,4),
    c_seqno int,
    c_standard varchar(4000),
    c_unit varchar(255)
);

create table DBA.tbt_invoicenotificationh (
    c_notificationnum varchar(100) not null,
    c_addedtaxinvoice varchar(255),
    c_amt decimal(18,4),
    c_billdate timestamp,
    c_informdate timestamp,
    c_invoicedate timestamp,
    c_operator varchar(255),
    c_remark varchar(4000),
    c_splnum varchar(100),
    c_status varchar(20),
    primary key (c_notificationnum)
);

create table DBA.tbt_lcreg (
    c_expirydate timestamp,
    c_issuingbank varchar(255),
    c_issuingdate timestamp,
    c_lcamt decimal(18,4),
    c_lcnum varchar(100),
    c_notify varchar(255),
    c_recdate timestamp,
    c_remindnam varchar(255),
    c_remindnd int,
    c_remindstate varchar(20),
    c_scnum varchar(100)
);

create table DBA.tbt_manufactured (
    c_amt decimal(18,4),
    c_gooname varchar(255),
    c_goonum varchar(100),
    c_instockqty decimal(18,4),
    c_intodepotqty decimal(18,4),
    c_mununum varchar(100),
    c_orseqno bigint,
    c_otherprice decimal(18,4),
    c_otherqty decimal(18,4),
    c_otherunit varchar(255),
    c_packing varchar(4000),
    c_packsize decimal(18,4),
    c_packunit varchar(255),
    c_pcs decimal(18,4),
    c_percubage decimal(18,4),
    c_pergw decimal(18,4),
    c_price decimal(18,4),
    c_qty decimal(18,4),
    c_quality varchar(4000),
    c_remark varchar(4000),
    c_seqno int,
    c_shipdate timestamp,
    c_standard varchar(4000),
    c_unit varchar(255),
    c_ex1 varchar(255),
    c_ex2 varchar(255),
    c_ex3 varchar(255),
    c_ex4 varchar(255),
    c_ex5 varchar(255),
    c_ex13 varchar(255)
);

create table DBA.tbt_manufactured_track (
    c_manunum varchar(100),
    c_seqno int
);

create table DBA.tbt_manufactureh (
    c_manunum varchar(100) not null,
    c_amt decimal(18,4),
    c_awagaincyc int,
    c_awoketerm int,
    c_balastatus varchar(20),
    c_bamt decimal(18,4),
    c_billdate timestamp,
    c_billtype varchar(20),
    c_clsnum varchar(100),
    c_compnum varchar(100),
    c_contractnum varchar(100),
    c_cursys varchar(20),
    c_customfees1 decimal(18,4),
    c_customfees2 decimal(18,4),
    c_customfees3 decimal(18,4),
    c_customterms1 varchar(4000),
    c_customterms2 varchar(4000),
    c_customterms3 varchar(4000),
    c_customterms4 varchar(4000),
    c_customterms5 varchar(4000),
    c_deladd varchar(4000),
    c_exenum varchar(100),
    c_exrate decimal(18,4),
    c_filename varchar(4000),
    c_followman varchar(255),
    c_gesnum varchar(100),
    c_leavedate timestamp,
    c_mark varchar(4000),
    c_operator varchar(255),
    c_orderdate timestamp,
    c_overrate decimal(18,4),
    c_packing varchar(4000),
    c_paymentdate timestamp,
    c_remark varchar(4000),
    c_rmbamt decimal(18,4),
    c_shipdate timestamp,
    c_splnum varchar(100),
    c_status varchar(20),
    c_ex1 varchar(255),
    c_ex2 varchar(255),
    c_ex3 varchar(255),
    c_ex4 varchar(255),
    c_ex5 varchar(255),
    c_ex6 varchar(255),
    c_ex7 varchar(255),
    c_ex8 varchar(255),
    c_ex9 varchar(255),
    c_ex10 varchar(255),
    c_ex11 varchar(255),
    c_ex12 varchar(255),
    c_ex13 varchar(255),
    c_ex14 varchar(255),
    c_ex15 varchar(255),
    primary key (c_manunum)
);

create table DBA.tbt_manufactureh_track (
    c_manunum varchar(100) not null,
    primary key (c_manunum)
);

create table DBA.tbt_ordertrack (
    c_actdate timestamp,
    c_chase varchar(255),
    c_contractnum varchar(100),
    c_cutdate timestamp,
    c_dipsdate timestamp,
    c_fabappdate timestamp,
    c_fabrcvddate timestamp,
    c_fabrictest varchar(255),
    c_fstspl varchar(255),
    c_goonum varchar(100),
    c_massdate timestamp,
    c_oridate timestamp,
    c_ppspl varchar(255),
    c_printflg varchar(20),
    c_revspl varchar(255),
    c_rmk varchar(4000),
    c_seqno bigint,
    c_shippdate timestamp,
    c_sizeaffdate timestamp,
    c_sizerecdate timestamp,
    c_splnam varchar(255),
    c_stfnam varchar(255)
);

create table DBA.tbt_paymentlist (
    c_abfamt decimal(18,4),
    c_amt decimal(18,4),
    c_checknum varchar(100),
    c_contractnum varchar(100),
    c_feename varchar(255),
    c_fornam varchar(255),
    c_instocknum varchar(100),
    c_listno varchar(100),
    c_manunum varchar(100),
    c_paydate timestamp,
    c_paymode varchar(20),
    c_remark varchar(4000),
    c_shipmentnum varchar(100),
    c_splnum varchar(100),
    c_type varchar(20),
    c_ex2 decimal(18,4)
);

create table DBA.tbt_postsampleh (
    c_postsamplenum varchar(100) not null,
    c_filename varchar(4000),
    c_gesnam varchar(255),
    c_postdate timestamp,
    c_postperson varchar(255),
    c_remindnd int,
    c_remindstate varchar(20),
    primary key (c_postsamplenum)
);

create table DBA.tbt_quotationd (
    c_amt decimal(18,4),
    c_ciqgoonum varchar(100),
    c_cost decimal(18,4),
    c_cubage decimal(18,4),
    c_gesgoonum varchar(100),
    c_gooengname varchar(255),
    c_gooname varchar(255),
    c_goonum varchar(100),
    c_grossweight decimal(18,4),
    c_high decimal(18,4),
    c_long decimal(18,4),
    c_moq decimal(18,4),
    c_netweight decimal(18,4),
    c_orderid varchar(100),
    c_packsize decimal(18,4),
    c_packunit varchar(255),
    c_pcs decimal(18,4),
    c_pic varchar(4000),
    c_qty decimal(18,4),
    c_quotnum varchar(100),
    c_remark varchar(4000),
    c_saleprice decimal(18,4),
    c_seqno int,
    c_standard varchar(4000),
    c_unit varchar(255),
    c_weightunit varchar(255),
    c_width decimal(18,4),
    c_meaqty decimal(18,4),
    c_meaunit varchar(255),
    c_percb decimal(18,4),
    c_cbcursys varchar(20)
);

create table DBA.tbt_quotationd_songoo (
    c_amt decimal(18,4),
    c_goonum varchar(100),
    c_orderid varchar(100),
    c_oriseqno int,
    c_qty decimal(18,4),
    c_quotnum varchar(100),
    c_remark varchar(4000),
    c_songoonum varchar(100),
    c_splnam varchar(255),
    c_splnum varchar(100),
    c_unitqty decimal(18,4)
);

create table DBA.tbt_quotationh (
    c_quotnum varchar(100) not null,
    c_amt decimal(18,4),
    c_brand varchar(255),
    c_checkterms varchar(4000),
    c_claimterms varchar(4000),
    c_clsnum varchar(100),
    c_compnum varchar(100),
    c_consiterms varchar(4000),
    c_cursys varchar(20),
    c_customterms1 varchar(4000),
    c_customterms2 varchar(4000),
    c_customterms3 varchar(4000),
    c_customterms4 varchar(4000),
    c_customterms5 varchar(4000),
    c_destport varchar(255),
    c_exprterms varchar(4000),
    c_exrate decimal(18,4),
    c_filename varchar(4000),
    c_gesnam varchar(255),
    c_gesnum varchar(100),
    c_inseterms varchar(4000),
    c_packterms varchar(4000),
    c_paymode varchar(20),
    c_payterms varchar(4000),
    c_priceterms varchar(4000),
    c_priceterms2 varchar(4000),
    c_qualityterms varchar(4000),
    c_quotdate timestamp,
    c_remindnd int,
    c_rmbamt decimal(18,4),
    c_shipport varchar(255),
    c_status varchar(20),
    c_stfnum varchar(100),
    c_tranterms varchar(4000),
    c_ex1 varchar(255),
    c_ex2 varchar(255),
    primary key (c_quotnum)
);

create table DBA.tbt_salebreakd (
    c_orseqno int,
    c_remark varchar(4000),
    c_seqno int,
    c_untreadtaxamt decimal(18,4),
    c_untreadtaxdate timestamp,
    c_untreadtaxrate decimal(18,4)
);

create table DBA.tbt_salebreakh (
    c_amts decimal(18,4),
    c_amty decimal(18,4),
    c_billno varchar(100),
    c_billtrpe varchar(255),
    c_breakdate timestamp,
    c_costamts decimal(18,4),
    c_costamty decimal(18,4),
    c_feeamts decimal(18,4),
    c_feeamty decimal(18,4),
    c_profits decimal(18,4),
    c_profity decimal(18,4),
    c_rmbamts decimal(18,4),
    c_rmbamty decimal(18,4),
    c_seqno int,
    c_untreadtaxamts decimal(18,4),
    c_untreadtaxamty decimal(18,4)
);

create table DBA.tbt_salecontractd (
    c_20qty decimal(18,4),
    c_40hqty decimal(18,4),
    c_40qty decimal(18,4),
    c_45hqty decimal(18,4),
    c_amt decimal(18,4) default 0,
    c_barcod varchar(100),
    c_ciqgoonum varchar(100) default '',
    c_clsnam varchar(255),
    c_clsnum varchar(100),
    c_color varchar(255),
    c_contractnum varchar(100),
    c_costamt decimal(18,4),
    c_costcursys varchar(20),
    c_costeamt decimal(18,4),
    c_costeprice decimal(18,4),
    c_costexrate decimal(18,4),
    c_costprice decimal(18,4),
    c_dcgflag varchar(20),
    c_egoodes varchar(4000),
    c_epackmode varchar(20),
    c_estandard varchar(4000),
    c_filename varchar(4000),
    c_gesgoonum varchar(100) default '',
    c_goodes varchar(4000),
    c_gooengname varchar(255) default '',
    c_gooname varchar(255) default '',
    c_goonum varchar(100),
    c_goosize varchar(255),
    c_gooweight decimal(18,4),
    c_instockqty decimal(18,4),
    c_mark varchar(4000) default '',
    c_markc varchar(4000),
    c_middleprice decimal(18,4),
    c_onqty decimal(18,4),
    c_orderid varchar(100),
    c_otherprice decimal(18,4),
    c_otherqty decimal(18,4) default 0,
    c_otherunit varchar(255) default '',
    c_packing varchar(4000) default '',
    c_packmode varchar(20),
    c_packpic varchar(4000),
    c_packqty decimal(18,4),
    c_packsize decimal(18,4) default 0,
    c_packunit varchar(255) default '',
    c_packzqty decimal(18,4),
    c_packzsize decimal(18,4),
    c_pcs decimal(18,4) default 0,
    c_pergw decimal(18,4),
    c_pernw decimal(18,4),
    c_pic varchar(4000),
    c_picmark varchar(4000),
    c_picmarkc varchar(4000),
    c_price decimal(18,4) default 0,
    c_qty decimal(18,4) default 0,
    c_quality varchar(4000) default '',
    c_remark varchar(4000) default '',
    c_sendqty decimal(18,4),
    c_seqno bigint,
    c_shipdate timestamp,
    c_shipmentnum varchar(100),
    c_sizeid varchar(100),
    c_sizeunit varchar(255),
    c_songooflg varchar(20),
    c_splgoonum varchar(100),
    c_splnam varchar(255),
    c_splnum varchar(100),
    c_standard varchar(4000) default '',
    c_unit varchar(255) default '',
    c_untreadtaxamt decimal(18,4),
    c_untreadtaxrate decimal(18,4),
    c_vataxrate decimal(18,4),
    c_weightunit varchar(255),
    c_zunits varchar(255),
    c_ex1 varchar(255),
    c_ex2 decimal(18,4),
    c_ex3 decimal(18,4),
    c_ex4 decimal(18,4),
    c_ex5 decimal(18,4),
    c_ex6 varchar(255),
    c_ex7 varchar(255),
    c_ex8 varchar(255),
    c_ex9 varchar(255),
    c_ex10 decimal(18,4),
    c_ex11 decimal(18,4),
    c_ex12 decimal(18,4),
    c_ex13 varchar(255),
    c_ex14 varchar(255),
    c_ex15 varchar(255),
    c_ex16 int,
    c_ex17 int,
    c_ex18 decimal(18,4),
    c_ex19 varchar(255),
    c_ex20 decimal(18,4),
    c_ex21 decimal(18,4),
    c_ex22 decimal(18,4),
    c_ex23 varchar(255),
    c_ex24 varchar(255),
    c_ex25 varchar(255),
    c_ex26 decimal(18,4),
    c_ex27 decimal(18,4),
    c_ex28 varchar(255),
    c_ex29 varchar(255),
    c_ex30 varchar(255),
    c_ex31 varchar(255),
    c_ex32 varchar(255),
    c_ex33 varchar(255),
    c_ex34 decimal(18,4),
    c_ex35 decimal(18,4),
    c_ex36 decimal(18,4),
    c_ex37 decimal(18,4),
    c_ex38 varchar(255),
    c_ex39 varchar(255),
    c_ex40 varchar(255),
    c_ex41 varchar(255),
    c_ex42 varchar(255),
    c_ex43 varchar(255),
    c_ex44 varchar(255),
    c_ex45 varchar(255),
    c_ex46 varchar(255),
    c_ex47 varchar(255),
    c_ex48 varchar(255),
    c_ex49 varchar(255),
    c_ex50 varchar(255),
    c_ex51 varchar(255),
    c_ex52 varchar(255),
    c_ex53 varchar(255),
    c_ex54 varchar(255),
    c_ex55 varchar(255),
    c_ex56 varchar(255),
    c_ex57 varchar(255),
    c_ex58 varchar(255),
    c_ex59 varchar(255),
    c_ex60 varchar(255),
    c_ex61 varchar(255),
    c_ex62 varchar(255),
    c_ex63 varchar(255),
    c_ex64 varchar(255),
    c_ex65 varchar(255),
    c_ex66 varchar(255),
    c_ex67 varchar(255),
    c_ex68 varchar(255),
    c_ex69 varchar(255),
    c_ex70 varchar(255),
    c_ex71 varchar(255),
    c_ex72 varchar(255),
    c_ex73 varchar(255),
    c_ex74 varchar(255),
    c_ex75 varchar(255),
    c_ex76 varchar(255),
    c_ex77 varchar(255),
    c_ex78 varchar(255),
    c_ex79 varchar(255),
    c_ex80 varchar(255),
    c_ex81 varchar(255),
    c_ex82 varchar(255),
    c_ex83 varchar(255),
    c_ex84 varchar(255),
    c_ex85 varchar(255),
    c_ex86 varchar(255),
    c_ex87 varchar(255),
    c_ex88 varchar(255),
    c_ex89 varchar(255),
    c_ex90 varchar(255)
);

create table DBA.tbt_salecontractd_qty (
    c_color varchar(255),
    c_contractnum varchar(100),
    c_goonum varchar(100),
    c_qty decimal(18,4),
    c_seqno bigint
);

create table DBA.tbt_salecontractd_songoo (
    c_clsnam varchar(255),
    c_clsnum varchar(100),
    c_contractnum varchar(100),
    c_egoodes varchar(4000),
    c_estandard varchar(4000),
    c_filename varchar(4000),
    c_goodes varchar(4000),
    c_gooname varchar(255),
    c_goonum varchar(100),
    c_onqty decimal(18,4),
    c_orderid varchar(100),
    c_oriseqno bigint,
    c_otherunit varchar(255),
    c_pic varchar(4000),
    c_qty decimal(18,4),
    c_remark varchar(4000),
    c_seqno varchar(100),
    c_songoonum varchar(100),
    c_splnam varchar(255),
    c_splnum varchar(100),
    c_standard varchar(4000),
    c_unitqty decimal(18,4),
    c_ex13 varchar(255),
    c_ex31 varchar(255),
    c_ex32 varchar(255),
    c_ex33 varchar(255),
    c_ex34 varchar(255),
    c_ex35 varchar(255),
    c_ex36 varchar(255),
    c_ex37 varchar(255),
    c_ex38 varchar(255),
    c_ex39 varchar(255),
    c_ex40 varchar(255),
    c_ex41 varchar(255),
    c_ex42 varchar(255),
    c_ex43 varchar(255),
    c_ex44 varchar(255),
    c_ex45 varchar(255),
    c_ex46 varchar(255),
    c_ex47 varchar(255),
    c_ex48 varchar(255),
    c_ex49 varchar(255),
    c_ex50 varchar(255),
    c_ex51 varchar(255),
    c_ex52 varchar(255),
    c_ex53 varchar(255),
    c_ex54 varchar(255),
    c_ex55 varchar(255),
    c_ex56 varchar(255),
    c_ex57 varchar(255),
    c_ex58 varchar(255),
    c_ex59 varchar(255),
    c_ex60 varchar(255)
);

create table DBA.tbt_salecontracth (
    c_contractnum varchar(100) not null,
    c_amt decimal(18,4),
    c_brand varchar(255),
    c_checkterms varchar(4000),
    c_claimterms varchar(4000),
    c_clsnum varchar(100) default '',
    c_commisionrate decimal(18,4),
    c_compnum varchar(100),
    c_conman varchar(255),
    c_consignee varchar(255),
    c_consiterms varchar(4000),
    c_createdate timestamp,
    c_creinsflag varchar(20),
    c_cursys varchar(20),
    c_customfees1 decimal(18,4),
    c_customfees2 decimal(18,4),
    c_customfees3 decimal(18,4),
    c_customfees4 decimal(18,4),
    c_customfees5 decimal(18,4),
    c_customterms1 varchar(4000),
    c_customterms2 varchar(4000),
    c_customterms3 varchar(4000),
    c_customterms4 varchar(4000),
    c_customterms5 varchar(4000),
    c_destport varchar(255),
    c_discrate decimal(18,4),
    c_dzynum varchar(100),
    c_email varchar(255),
    c_exprterms varchar(4000),
    c_exrate decimal(18,4),
    c_filename varchar(4000),
    c_followman varchar(255),
    c_followmannam varchar(255),
    c_frecompname varchar(255),
    c_frecompnum varchar(100),
    c_gesnam varchar(255),
    c_gesnamselect varchar(255),
    c_gesnum varchar(100),
    c_goodssupply varchar(255),
    c_gooname varchar(255),
    c_inseterms varchar(4000),
    c_insurefee decimal(18,4),
    c_lastexportdate timestamp,
    c_mark varchar(4000),
    c_middlemun varchar(255),
    c_movtel varchar(255),
    c_nparty varchar(255),
    c_offtel varchar(255),
    c_opertype varchar(20),
    c_ordernum varchar(100),
    c_otherfee decimal(18,4),
    c_overrate decimal(18,4),
    c_packterms varchar(4000),
    c_paymode varchar(20),
    c_payterms varchar(4000),
    c_picturemark varchar(4000),
    c_picturemarkpath varchar(4000),
    c_picturesidemark varchar(4000),
    c_picturesidemarkpath varchar(4000),
    c_prepayrate decimal(18,4),
    c_priceterms varchar(4000),
    c_purfilename varchar(4000),
    c_qualityterms varchar(4000),
    c_quotnum varchar(100),
    c_recamt decimal(18,4),
    c_redamt decimal(18,4),
    c_remark varchar(4000),
    c_remindstate varchar(20),
    c_remindstated varchar(20),
    c_retamt decimal(18,4),
    c_rmbamt decimal(18,4),
    c_shipdate timestamp,
    c_shipfee decimal(18,4),
    c_shipport varchar(255),
    c_sidemark varchar(4000),
    c_status varchar(20),
    c_stfnam varchar(255),
    c_stfnum varchar(100),
    c_subadd varchar(4000),
    c_subdate timestamp,
    c_subnam varchar(255),
    c_tradetype varchar(20),
    c_tranterms varchar(4000),
    c_trkflag varchar(20),
    c_ex1 varchar(255),
    c_ex2 varchar(255),
    c_ex3 varchar(255),
    c_ex4 varchar(255),
    c_ex5 varchar(255),
    c_ex6 varchar(255),
    c_ex8 varchar(255),
    c_ex9 varchar(255),
    c_ex10 decimal(18,4) default 0,
    c_ex11 varchar(255),
    c_ex12 varchar(255),
    c_ex31 varchar(255),
    c_ex32 varchar(255),
    c_ex33 varchar(255),
    c_ex34 varchar(255),
    c_ex35 varchar(255),
    c_ex36 varchar(255),
    c_ex37 varchar(255),
    c_ex38 varchar(255),
    c_ex39 varchar(255),
    c_ex40 varchar(255),
    c_ex41 varchar(255),
    c_ex42 varchar(255),
    c_ex43 varchar(255),
    c_ex44 varchar(255),
    c_ex45 varchar(255),
    c_ex46 varchar(255),
    c_ex47 varchar(255),
    c_ex48 varchar(255),
    c_ex49 varchar(255),
    c_ex50 varchar(255),
    primary key (c_contractnum)
);

create table DBA.tbt_salecontracth_fee_c_ex (
    c_contractnum varchar(100),
    c_type varchar(20),
    c_ex6 decimal(18,4),
    c_ex7 decimal(18,4),
    c_ex8 decimal(18,4),
    c_ex9 decimal(18,4),
    c_ex10 decimal(18,4),
    c_ex11 decimal(18,4),
    c_ex12 decimal(18,4),
    c_ex13 decimal(18,4),
    c_ex14 decimal(18,4),
    c_ex15 decimal(18,4),
    c_ex16 decimal(18,4),
    c_ex17 decimal(18,4),
    c_ex18 decimal(18,4),
    c_ex19 decimal(18,4),
    c_ex20 decimal(18,4),
    c_ex21 decimal(18,4),
    c_ex22 decimal(18,4),
    c_ex23 decimal(18,4),
    c_ex24 decimal(18,4),
    c_ex25 decimal(18,4),
    c_ex26 decimal(18,4),
    c_ex27 decimal(18,4),
    c_ex28 decimal(18,4),
    c_ex29 decimal(18,4),
    c_ex30 decimal(18,4),
    c_ex31 decimal(18,4),
    c_ex32 decimal(18,4),
    c_ex33 decimal(18,4),
    c_ex34 decimal(18,4),
    c_ex35 decimal(18,4)
);

create table DBA.tbt_salecontracth_track (
    c_contractnum varchar(100) not null,
    -- a column for each tracking link of ts_customlink (OrderTrack.delCustomLink blanks them by
    -- that name); the user-defined links c_link1..10 hold their progress: JSON of content, percentage, time
    c_purchase varchar(4000),
    c_inspection varchar(4000),
    c_warehousing varchar(4000),
    c_bookingspace varchar(4000),
    c_packing varchar(4000),
    c_delivery varchar(4000),
    c_collection varchar(4000),
    c_payment varchar(4000),
    c_link1 varchar(4000),
    c_link2 varchar(4000),
    c_link3 varchar(4000),
    c_link4 varchar(4000),
    c_link5 varchar(4000),
    c_link6 varchar(4000),
    c_link7 varchar(4000),
    c_link8 varchar(4000),
    c_link9 varchar(4000),
    c_link10 varchar(4000),
    primary key (c_contractnum)
);

create table DBA.tbt_samplelist (
    c_cname varchar(255),
    c_ename varchar(255),
    c_facepic varchar(4000),
    c_filename varchar(4000),
    c_gesname varchar(255),
    c_gesnum varchar(100),
    c_price decimal(18,4),
    c_productnum varchar(100),
    c_splname varchar(255),
    c_splnum varchar(100),
    c_standard varchar(4000),
    c_suppitemnum varchar(100),
    c_systemnum varchar(100)
);

create table DBA.tbt_sampleorderd (
    c_seqno int,
    c_gooname varchar(255),
    c_standard varchar(4000),
    c_unit varchar(255),
    c_qty decimal(18,4),
    c_otherqty decimal(18,4),
    c_price decimal(18,4),
    c_amt decimal(18,4),
    c_remark varchar(4000),
    c_long decimal(18,4),
    c_width decimal(18,4),
    c_high decimal(18,4),
    c_pervol decimal(18,4),
    c_percubage decimal(18,4),
    c_netweight decimal(18,4),
    c_grossweight decimal(18,4),
    c_goonum varchar(100),
    c_orderid varchar(100),
    c_quotnum varchar(100),
    c_sampleordernum varchar(100)
);

create table DBA.tbt_sampleorderd_songoo (
    c_goonum varchar(100),
    c_mgoonum varchar(100),
    c_oriseqno int,
    c_qty decimal(18,4),
    c_remark varchar(4000),
    c_sampleordernum varchar(100),
    c_splnam varchar(255),
    c_splnum varchar(100),
    c_unitqty decimal(18,4)
);

create table DBA.tbt_sampleorderh (
    c_sampleordernum varchar(100) not null,
    c_amt decimal(18,4),
    c_conveyance varchar(255),
    c_cursys varchar(20),
    c_exrate decimal(18,4),
    c_gesnam varchar(255),
    c_gesnum varchar(100),
    c_paymode varchar(20),
    c_quotnum varchar(100),
    c_rmbamt decimal(18,4),
    primary key (c_sampleordernum)
);

create table DBA.tbt_setd (
    c_goonum varchar(100),
    c_qty decimal(18,4),
    c_setid varchar(100)
);

create table DBA.tbt_shipmentd (
    c_amt decimal(18,4),
    c_ciqgoonum varchar(100),
    c_contractnum varchar(100),
    c_costamt decimal(18,4),
    c_cubage decimal(18,4),
    c_filename varchar(4000),
    c_gesgoonum varchar(100),
    c_gooengname varchar(255),
    c_gooname varchar(255),
    c_goonum varchar(100),
    c_grossweight decimal(18,4),
    c_invoiceqty decimal(18,4),
    c_middleprice decimal(18,4),
    c_netweight decimal(18,4),
    c_orderid varchar(100),
    c_oriseqno bigint,
    c_otherprice decimal(18,4),
    c_otherqty decimal(18,4),
    c_otherunit varchar(255),
    c_outstockqty decimal(18,4),
    c_packsize decimal(18,4),
    c_packunit varchar(255),
    c_pcs decimal(18,4),
    c_price decimal(18,4),
    c_qty decimal(18,4),
    c_remark varchar(4000),
    c_seqno bigint,
    c_shipmentnum varchar(100),
    c_standard varchar(4000),
    c_unit varchar(255),
    c_untreadtaxamt decimal(18,4),
    c_untreadtaxrate decimal(18,4),
    c_ex2 decimal(18,4),
    c_ex3 decimal(18,4),
    c_ex4 decimal(18,4),
    c_ex9 decimal(18,4),
    c_ex10 decimal(18,4),
    c_ex11 decimal(18,4),
    c_ex12 decimal(18,4),
    c_ex17 int,
    c_ex18 decimal(18,4),
    c_ex19 varchar(255),
    c_ex21 decimal(18,4),
    c_ex22 decimal(18,4),
    c_ex23 varchar(255),
    c_ex27 decimal(18,4),
    c_ex28 decimal(18,4),
    c_ex31 varchar(255),
    c_ex34 decimal(18,4),
    c_ex35 decimal(18,4),
    c_ex36 decimal(18,4),
    c_ex37 decimal(18,4),
    c_ex52 varchar(255),
    c_ex53 varchar(255)
);

create table DBA.tbt_shipmentd_portion (
    c_instocknum varchar(100),
    c_instoseqno bigint,
    c_qty decimal(18,4),
    c_seqno varchar(100),
    c_shipmentnum varchar(100),
    c_shipseqno bigint
);

create table DBA.tbt_shipmenth (
    c_shipmentnum varchar(100) not null,
    c_accountentry timestamp,
    c_amt decimal(18,4),
    c_appcustoms timestamp,
    c_applyamt decimal(18,4),
    c_balaamt decimal(18,4),
    c_baladate timestamp,
    c_balastatus varchar(20),
    c_billoflad varchar(255),
    c_bookingdate timestamp,
    c_canaftvernum varchar(100),
    c_compnum varchar(100),
    c_constfnam varchar(255),
    c_constfnum varchar(100),
    c_containernum varchar(100),
    c_contractnum varchar(100),
    c_counterqty decimal(18,4),
    c_countertype varchar(20),
    c_cursys varchar(20),
    c_customfees1 decimal(18,4),
    c_customfees2 decimal(18,4),
    c_customfees3 decimal(18,4),
    c_customfees4 decimal(18,4),
    c_customfees5 decimal(18,4),
    c_destport varchar(255),
    c_dingcdate timestamp,
    c_dingcoperator varchar(255),
    c_documentfile varchar(4000),
    c_dzynum varchar(100),
    c_exchangerate decimal(18,4),
    c_exportdate timestamp,
    c_filename varchar(4000),
    c_forwarder varchar(255),
    c_gescod varchar(100),
    c_gesnam varchar(255),
    c_goodssupply varchar(255),
    c_gooname varchar(255),
    c_inovicedate timestamp,
    c_instocknum varchar(100),
    c_insurefee decimal(18,4),
    c_invoiceamt decimal(18,4),
    c_invoicenum varchar(100),
    c_lcamt decimal(18,4),
    c_lcamts decimal(18,4),
    c_loosedate timestamp,
    c_loosenam varchar(255),
    c_otherfee decimal(18,4),
    c_payterms varchar(4000),
    c_priceterms varchar(4000),
    c_refundamt decimal(18,4),
    c_remark varchar(4000),
    c_rmbamt decimal(18,4),
    c_senddocdate timestamp,
    c_shipdate timestamp,
    c_shipfee decimal(18,4),
    c_shipmentdate timestamp,
    c_shipport varchar(255),
    c_status varchar(20),
    c_stfnam varchar(255),
    c_stfnum varchar(100),
    c_transbamt decimal(18,4) default 0,
    c_transstatus varchar(20),
    c_transusdbamt decimal(18,4) default 0,
    c_yloosedate timestamp,
    c_yreachdate timestamp,
    c_ex1 varchar(255),
    c_ex2 varchar(255),
    c_ex3 varchar(255),
    c_ex31 decimal(18,4),
    c_ex32 decimal(18,4),
    c_ex33 decimal(18,4),
    c_ex34 decimal(18,4),
    c_ex35 decimal(18,4),
    c_ex36 decimal(18,4),
    c_ex37 decimal(18,4),
    c_ex38 decimal(18,4),
    c_ex39 decimal(18,4),
    c_ex40 decimal(18,4),
    c_ex41 decimal(18,4),
    c_ex42 decimal(18,4),
    c_ex43 decimal(18,4),
    c_ex44 decimal(18,4),
    c_ex45 decimal(18,4),
    c_ex46 decimal(18,4),
    c_ex47 decimal(18,4),
    c_ex48 decimal(18,4),
    c_ex49 decimal(18,4),
    c_ex50 decimal(18,4),
    primary key (c_shipmentnum)
);

create table DBA.tbt_shipmentinformd (
    c_amt decimal(18,4),
    c_gooengname varchar(255),
    c_gooname varchar(255),
    c_goonum varchar(100),
    c_oriseqno bigint,
    c_packsize decimal(18,4),
    c_packunit varchar(255),
    c_pcs decimal(18,4),
    c_price decimal(18,4),
    c_qty decimal(18,4),
    c_remark varchar(4000),
    c_seqno int,
    c_shipmentinfnum varchar(100),
    c_standard varchar(4000),
    c_unit varchar(255)
);

create table DBA.tbt_shipmentinformh (
    c_shipmentinfnum varchar(100) not null,
    c_applydate timestamp,
    c_billtype varchar(20),
    c_closecustomsdate timestamp,
    c_comedate timestamp,
    c_contractnum varchar(100),
    c_counter varchar(255),
    c_feeamt decimal(18,4),
    c_filename varchar(4000),
    c_gescod varchar(100),
    c_gesnam varchar(255),
    c_informdate timestamp,
    c_leavedate timestamp,
    c_locus varchar(255),
    c_manunum varchar(100),
    c_mark varchar(4000),
    c_remark varchar(4000),
    c_shipmentnum varchar(100),
    c_smark varchar(4000),
    c_splnam varchar(255),
    c_splnum varchar(100),
    c_status varchar(20),
    c_stfnam varchar(255),
    c_stfnum varchar(100),
    c_subnam varchar(255),
    c_subnum varchar(100),
    primary key (c_shipmentinfnum)
);

create table DBA.tbt_tradealert (
    c_billno varchar(100),
    c_billtype varchar(20),
    c_contents varchar(1000000),
    c_execdate timestamp,
    c_flowflg varchar(20),
    c_listno varchar(100),
    c_promptdate timestamp,
    c_remark varchar(4000),
    c_subject varchar(4000)
);

create table DBA.tbt_tradedocuments_plan (
    c_billno varchar(100),
    c_billtype varchar(20),
    c_documentname varchar(255),
    c_documentnum varchar(100),
    c_operator varchar(255),
    c_plandate timestamp,
    c_remark varchar(4000),
    c_seqno int,
    c_status varchar(20)
);

create table DBA.tbt_tradeflowmove (
    c_id int generated by default as identity,
    c_appdate timestamp,
    c_appdec varchar(4000),
    c_appman varchar(255),
    c_appmannam varchar(255),
    c_appstatus varchar(20),
    c_billno varchar(100),
    c_dptcod varchar(100),
    c_flowcode varchar(100),
    c_flowflag varchar(20),
    c_flownum varchar(100),
    c_movemsg varchar(1000000),
    c_pendingappman varchar(255),
    c_referdate timestamp,
    c_tachename varchar(255),
    c_tacheseqno int,
    primary key (c_id)
);

create table DBA.tbt_tradeflowreg (
    c_appurl varchar(4000),
    c_flowcode varchar(100),
    c_flowname varchar(255)
);

create table DBA.tbt_tradeflowsetting (
    c_appman varchar(255),
    c_appterm varchar(1000000),
    c_boxflg varchar(20),
    c_flowcode varchar(100),
    c_flownum varchar(100),
    c_prompt varchar(4000),
    c_tachename varchar(255),
    c_tacheseqno varchar(20)
);

create table DBA.tbt_transcheckd (
    c_checknum varchar(100),
    c_shipmentnum varchar(100)
);

create table DBA.tbt_transcheckh (
    c_checknum varchar(100) not null,
    c_amt decimal(18,4),
    c_checkdate timestamp,
    c_forwarder varchar(255),
    c_operator varchar(255),
    c_status varchar(20),
    c_usdamt decimal(18,4),
    primary key (c_checknum)
);

create table DBA.tbt_transfees (
    c_cost_invoice varchar(255),
    c_cursys varchar(20),
    c_exchangerate decimal(18,6),
    c_feeamt decimal(18,4),
    c_feename varchar(255),
    c_feetype varchar(20),
    c_rmbamt decimal(18,4),
    c_seqno int,
    c_shipmentnum varchar(100)
);


-- Procedures called by the beans through {call DBA.p_...}. Each is an H2 Java function that runs
-- its query on the calling connection and returns the result set; parameters left null (or blank)
-- widen the filter as the callers expect.

-- Contract shipment list (SaleConSesBean.getContractShipList): one row per contract line and each
-- shipment line shipped from it, 29 columns read by position.
-- Parameters: contract date from/to, salesman number (like), customer name (like), customer code
-- ('' = all), region ('%' = all), goods code (like), contract number (like), shipment number
-- ('' = all), status group chk1 ('' = all, 1 = ended, 2 = approved/running, 3 = closed, other =
-- all approved), standard (like), relstockflg (Y: purchase price through the receipts the shipment
-- drew its stock from, else through the contract line's purchase order).
create alias DBA.p_getContractShipList as $$
import java.sql.*;
@CODE
ResultSet p_getContractShipList(Connection conn, String bdate, String edate, String stfnum, String gesnam,
        String gescod, String regnum, String productid, String contractnum, String shipmentnum,
        String chk1, String standard, String relstockflg) throws SQLException {
    bdate = (bdate == null || bdate.trim().length() == 0) ? "1900-01-01" : bdate.trim();
    edate = (edate == null || edate.trim().length() == 0) ? "3000-01-01" : edate.trim();
    stfnum = (stfnum == null || stfnum.trim().length() == 0) ? "%" : stfnum.trim();
    gesnam = (gesnam == null || gesnam.trim().length() == 0) ? "%" : gesnam.trim();
    gescod = gescod == null ? "" : gescod.trim();
    regnum = (regnum == null || regnum.trim().length() == 0) ? "%" : regnum.trim();
    productid = (productid == null || productid.trim().length() == 0) ? "%" : productid.trim();
    contractnum = (contractnum == null || contractnum.trim().length() == 0) ? "%" : contractnum.trim();
    shipmentnum = shipmentnum == null ? "" : shipmentnum.trim();
    chk1 = chk1 == null ? "" : chk1.trim();
    standard = (standard == null || standard.trim().length() == 0) ? "%" : standard.trim();
    String price;
    if ("Y".equals(relstockflg == null ? "" : relstockflg.trim())) {
        price = "(select max(md.c_price) from DBA.tbt_shipmentd_portion as sdp, DBA.tbt_instockd as ind, DBA.tbt_manufactured as md"
            + " where sdp.c_shipmentnum = shd.c_shipmentnum and sdp.c_shipseqno = shd.c_seqno"
            + " and ind.c_instocknum = sdp.c_instocknum and ind.c_seqno = sdp.c_instoseqno and md.c_seqno = ind.c_orseqno)";
    } else {
        price = "(select max(md.c_price) from DBA.tbt_manufactureh as mh, DBA.tbt_manufactured as md"
            + " where mh.c_manunum = md.c_mununum and md.c_orseqno = sad.c_seqno and mh.c_status not in ('0'))";
    }
    String status = "";
    if ("1".equals(chk1)) status = " and sah.c_status in ('5')";
    else if ("2".equals(chk1)) status = " and sah.c_status in ('2','6')";
    else if ("3".equals(chk1)) status = " and sah.c_status in ('8')";
    else if (chk1.length() > 0) status = " and sah.c_status in ('2','5','6','8')";
    String sql = "select sah.c_contractnum, sah.c_subdate, sah.c_gesnam, sah.c_stfnam, sah.c_shipport, sah.c_priceterms,"
        + " sad.c_gooname, sad.c_otherqty, shh.c_shipmentnum, shh.c_exportdate, sad.c_otherprice,"
        + " shd.c_otherqty as sf_otherqty, shd.c_amt, sah.c_cursys, sah.c_ordernum,"
        + " (select exo.c_compnam from DBA.tbt_exportincinfo as exo where exo.c_compnum = isnull(shh.c_compnum, sah.c_compnum)) as c_compnam,"
        + " (select sp.c_splnam from DBA.tba_splcod as sp where sp.c_splnum = (select min(mah.c_splnum) from DBA.tbt_manufactureh as mah, DBA.tbt_manufactured as mad"
        + "   where mah.c_manunum = mad.c_mununum and mad.c_orseqno = sad.c_seqno)) as c_splnam,"
        + " sad.c_standard, sah.c_destport, sah.c_remark, sad.c_pcs, sad.c_goonum, sad.c_otherunit, shh.c_ex2,"
        + " shd.c_remark as sd_c_remark, shd.c_pcs as sd_c_pcs, sad.c_gesgoonum, " + price + " as md_price, shh.c_ex1"
        + " from DBA.tbt_salecontracth as sah inner join DBA.tbt_salecontractd as sad on sah.c_contractnum = sad.c_contractnum"
        + " left join DBA.tbt_shipmentd as shd on shd.c_contractnum = sah.c_contractnum and shd.c_oriseqno = sad.c_seqno"
        + "   and shd.c_goonum = sad.c_goonum"
        + "   and shd.c_shipmentnum in (select c_shipmentnum from DBA.tbt_shipmenth where c_status not in ('0'))"
        + " left join DBA.tbt_shipmenth as shh on shh.c_shipmentnum = shd.c_shipmentnum"
        + " where sah.c_subdate between ? and ?"
        + " and isnull(sah.c_stfnum, '') like ? and isnull(sah.c_gesnam, '') like ?"
        + " and (? = '' or sah.c_gesnum = ?)"
        + " and (? = '%' or sah.c_gesnum in (select c_gesnum from DBA.tba_gescod where c_reg like ?))"
        + " and isnull(sad.c_goonum, '') like ? and sah.c_contractnum like ?"
        + " and (? = '' or shh.c_shipmentnum like ?)"
        + " and isnull(sad.c_standard, '') like ?" + status
        + " order by sah.c_subdate desc, sah.c_contractnum, sad.c_seqno, shh.c_exportdate";
    PreparedStatement ps = conn.prepareStatement(sql);
    int i = 1;
    ps.setString(i++, bdate);
    ps.setString(i++, edate);
    ps.setString(i++, stfnum);
    ps.setString(i++, gesnam);
    ps.setString(i++, gescod);
    ps.setString(i++, gescod);
    ps.setString(i++, regnum);
    ps.setString(i++, regnum);
    ps.setString(i++, productid);
    ps.setString(i++, contractnum);
    ps.setString(i++, shipmentnum);
    ps.setString(i++, "%" + shipmentnum + "%");
    ps.setString(i++, standard);
    return ps.executeQuery();
}
$$;

-- Contract detail list by contract date (SaleConSesBean.getSyvilioStat_dcy): approved contracts'
-- lines, 25 columns read by position, followed by every detail and header column so that the
-- module's extra columns (T0105_dcy) can be read by name.
-- Parameters: contract date from/to, purflag (Y: no department limit), department condition (an
-- "and stf.c_dptnum like ... or ..." fragment built by the caller on the salesman's staff row),
-- salesman name, customer number, contract number (each contained in the value), goods class ('' = all,
-- else the class and its sub-classes), goods code (contained), sort column, sort order.
create alias DBA.p_getContractShipList_dcy as $$
import java.sql.*;
@CODE
ResultSet p_getContractShipList_dcy(Connection conn, String bdate, String edate, String purflag, String dptcods,
        String stfnam, String gesnum, String contractnum, String colsnum, String goonum, String strkey,
        String strord) throws SQLException {
    bdate = (bdate == null || bdate.trim().length() == 0) ? "1900-01-01" : bdate.trim();
    edate = (edate == null || edate.trim().length() == 0) ? "3000-01-01" : edate.trim();
    stfnam = "%" + (stfnam == null || stfnam.trim().equals("%") ? "" : stfnam.trim()) + "%";
    gesnum = "%" + (gesnum == null || gesnum.trim().equals("%") ? "" : gesnum.trim()) + "%";
    contractnum = "%" + (contractnum == null || contractnum.trim().equals("%") ? "" : contractnum.trim()) + "%";
    colsnum = colsnum == null ? "" : colsnum.trim();
    goonum = "%" + (goonum == null || goonum.trim().equals("%") ? "" : goonum.trim()) + "%";
    String dpt = "";
    dptcods = dptcods == null ? "" : dptcods.trim();
    if (!"Y".equals(purflag == null ? "" : purflag.trim()) && dptcods.length() > 0) {
        String cond = dptcods;
        if (cond.toLowerCase().startsWith("and")) cond = cond.substring(3);
        if (cond.trim().length() > 0) {
            dpt = " and h.c_subnam in (select stf.c_stfnam from DBA.ta_stfcod as stf where " + cond + ")";
        }
    }
    // sort columns by their place in the select list
    String[] keys = {"c_contractnum", "c_gesnam", "c_subdate", "c_gooname", "c_standard", "c_unit", "c_qty",
        "c_otherprice", "c_amt", "c_subnam", "c_remark", "c_regnam"};
    int key = 1;
    for (int k = 0; k < keys.length; k++) {
        if (keys[k].equalsIgnoreCase(strkey == null ? "" : strkey.trim())) key = k + 1;
    }
    if ("c_ex8".equalsIgnoreCase(strkey == null ? "" : strkey.trim())) key = 24;
    String ord = "asc".equalsIgnoreCase(strord == null ? "" : strord.trim()) ? "asc" : "desc";
    String sql = "select h.c_contractnum as c_contractnum, h.c_gesnam as c_gesnam, h.c_subdate as c_subdate,"
        + " d.c_gooname as c_gooname, d.c_standard as c_standard, d.c_unit as c_unit, d.c_qty as c_qty,"
        + " d.c_otherprice as c_otherprice, d.c_amt as c_amt, h.c_subnam as c_subnam, d.c_remark as c_remark,"
        + " (select rg.c_regnam from DBA.ta_regset as rg, DBA.tba_gescod as ges where rg.c_regnum = ges.c_reg and ges.c_gesnum = h.c_gesnum) as c_regnam,"
        + " h.c_ordernum as c_ordernum, d.c_splnum as c_splnum, d.c_splnam as c_splnam, d.c_goonum as c_goonum,"
        + " d.c_shipdate as c_shipdate,"
        + " (select max(mh.c_leavedate) from DBA.tbt_manufactureh as mh, DBA.tbt_manufactured as md"
        + "   where mh.c_manunum = md.c_mununum and md.c_orseqno = d.c_seqno and mh.c_status not in ('0')) as c_leavedate,"
        + " h.c_stfnum as c_stfnum, h.c_stfnam as c_stfnam, d.c_gooengname as c_gooengname, d.c_seqno as c_seqno,"
        + " (select sp.c_splnam from DBA.tba_splcod as sp where sp.c_splnum = d.c_splnum) as c_splnam2,"
        + " d.c_ex8 as c_ex8, d.c_filename as c_filename, d.*, h.*"
        + " from DBA.tbt_salecontracth as h, DBA.tbt_salecontractd as d"
        + " where h.c_contractnum = d.c_contractnum and h.c_status not in ('0', '1')"
        + " and h.c_subdate between ? and ?"
        + " and isnull(h.c_stfnam, '') like ? and isnull(h.c_gesnum, '') like ? and h.c_contractnum like ?"
        + " and isnull(d.c_goonum, '') like ?"
        + " and (? = '' or d.c_clsnum = ? or d.c_clsnum in (select c_clsnum from DBA.tba_goocls"
        + "   where c_clsinnnum like (select max(c_clsinnnum) + '%' from DBA.tba_goocls where c_clsnum = ?)))"
        + dpt + " order by " + key + " " + ord + ", 1, 22";
    PreparedStatement ps = conn.prepareStatement(sql);
    int i = 1;
    ps.setString(i++, bdate);
    ps.setString(i++, edate);
    ps.setString(i++, stfnam);
    ps.setString(i++, gesnum);
    ps.setString(i++, contractnum);
    ps.setString(i++, goonum);
    ps.setString(i++, colsnum);
    ps.setString(i++, colsnum);
    ps.setString(i++, colsnum);
    return ps.executeQuery();
}
$$;

-- Shipment gathering list (SaleConSesBean.getContractShipGatherList): one row per line of an
-- approved shipment, with its contract, customer, goods class, the shipment's fees and its
-- gathering (receipts of payment), 33 columns read by position.
-- Parameters: contract date from/to, salesman number (like), department (like, '%' = all), goods
-- class (like), export date from/to.
create alias DBA.p_getContractShipGatherList as $$
import java.sql.*;
@CODE
ResultSet p_getContractShipGatherList(Connection conn, String bdate, String edate, String stfnum, String dptnum,
        String clsnum, String sbdate, String sedate) throws SQLException {
    bdate = (bdate == null || bdate.trim().length() == 0) ? "1900-01-01" : bdate.trim();
    edate = (edate == null || edate.trim().length() == 0) ? "3000-01-01" : edate.trim();
    sbdate = (sbdate == null || sbdate.trim().length() == 0) ? "1900-01-01" : sbdate.trim();
    sedate = (sedate == null || sedate.trim().length() == 0) ? "3000-01-01" : sedate.trim();
    stfnum = (stfnum == null || stfnum.trim().length() == 0) ? "%" : stfnum.trim();
    dptnum = (dptnum == null || dptnum.trim().length() == 0) ? "%" : dptnum.trim();
    clsnum = (clsnum == null || clsnum.trim().length() == 0) ? "%" : clsnum.trim();
    String sql = "select (select gc.c_clsnam from DBA.tba_goocls as gc where gc.c_clsnum = gd.c_clsnum) as c_clsnam,"
        + " ch.c_subdate, ch.c_stfnam,"
        + " isnull((select stf.c_stfnam from DBA.ta_stfcod as stf where stf.c_stfnum = ch.c_followman), ch.c_followman) as c_followman,"
        + " ch.c_gesnam, ch.c_gesnum, ch.c_contractnum, sh.c_exportdate,"
        + " (select rg.c_regnam from DBA.ta_regset as rg where rg.c_regnum = ges.c_reg) as c_regnam,"
        + " sd.c_goonum, sd.c_gooname, sd.c_standard, sd.c_gooengname, sd.c_otherqty, sd.c_otherprice, sd.c_amt,"
        + " sh.c_shipfee, sh.c_insurefee, sh.c_otherfee,"
        + " (select sum(isnull(tf.c_feeamt, 0)) from DBA.tbt_transfees as tf where tf.c_shipmentnum = sh.c_shipmentnum) as c_fee,"
        + " sh.c_lcamt,"
        + " (select max(ga.c_gadate) from DBA.tbt_gathering as ga where ga.c_billno = sh.c_shipmentnum and isnull(ga.c_status, '') = '2') as c_gadate,"
        + " (select sum(isnull(ga.c_realamt, 0)) from DBA.tbt_gathering as ga where ga.c_billno = sh.c_shipmentnum and isnull(ga.c_status, '') = '2') as c_realamt,"
        + " gd.c_refpurpri, sd.c_costamt as c_cost, sd.c_remark, sh.c_cursys, sh.c_shipmentnum,"
        + " ges.c_gessrc, case when sh.c_appcustoms is null then 'N' else 'Y' end as c_gesind, ges.c_gestyp,"
        + " sh.c_exchangerate as c_exrate, sh.c_priceterms"
        + " from DBA.tbt_shipmenth as sh inner join DBA.tbt_shipmentd as sd on sd.c_shipmentnum = sh.c_shipmentnum"
        + " inner join DBA.tbt_salecontracth as ch on ch.c_contractnum = sd.c_contractnum"
        + " left join DBA.tba_goocod as gd on gd.c_goonum = sd.c_goonum"
        + " left join DBA.tba_gescod as ges on ges.c_gesnum = ch.c_gesnum"
        + " where sh.c_status in ('2','5','6')"
        + " and ch.c_subdate between ? and ? and sh.c_exportdate between ? and ?"
        + " and isnull(ch.c_stfnum, '') like ?"
        + " and (? = '%' or ch.c_stfnum in (select c_stfnum from DBA.ta_stfcod where c_dptnum like ?))"
        + " and (? = '%' or gd.c_clsnum like ?)"
        + " order by c_clsnam, ch.c_subdate, ch.c_contractnum, sh.c_shipmentnum, sd.c_seqno";
    PreparedStatement ps = conn.prepareStatement(sql);
    int i = 1;
    ps.setString(i++, bdate);
    ps.setString(i++, edate);
    ps.setString(i++, sbdate);
    ps.setString(i++, sedate);
    ps.setString(i++, stfnum);
    ps.setString(i++, dptnum);
    ps.setString(i++, dptnum);
    ps.setString(i++, clsnum);
    ps.setString(i++, clsnum);
    return ps.executeQuery();
}
$$;

-- On-time delivery of purchase orders (InstockBean.getDateFortimelyDetail): one row per line of an
-- approved purchase order whose delivery date is in the range, ordered by supplier and order, 15
-- columns read by position: supplier number and name, order, goods code, product name, standard,
-- Chinese and English goods name, quantity, amount, quantity and amount delivered late, planned
-- delivery date, date the line was completely received, days late (a line not yet complete counts
-- up to today).
create alias DBA.p_getTmelyDateList as $$
import java.sql.*;
@CODE
ResultSet p_getTmelyDateList(Connection conn, String bdate, String edate, String splnum, String splnam)
        throws SQLException {
    bdate = (bdate == null || bdate.trim().length() == 0) ? "1900-01-01" : bdate.trim();
    edate = (edate == null || edate.trim().length() == 0) ? "3000-01-01" : edate.trim();
    splnum = splnum == null ? "" : splnum.trim();
    splnam = splnam == null ? "" : splnam.trim();
    String real = "(select case when isnull(md.c_instockqty, 0) >= isnull(md.c_otherqty, 0) then max(ih.c_billdate) end"
        + " from DBA.tbt_instockh as ih, DBA.tbt_instockd as ind where ih.c_instocknum = ind.c_instocknum"
        + " and ind.c_orseqno = md.c_seqno and ih.c_status in ('2','5'))";
    String late = "case when mh.c_leavedate is null then 0 else"
        + " greatest(datediff(day, mh.c_leavedate, isnull(" + real + ", current_date)), 0) end";
    String sql = "select * from (select mh.c_splnum, sp.c_splnam, mh.c_manunum, md.c_goonum, md.c_gooname, md.c_standard,"
        + " gd.c_goonam, gd.c_ex2 as c_egoonam, md.c_otherqty, md.c_amt,"
        + " case when " + late + " > 0 then md.c_otherqty else 0 end as c_lategoods,"
        + " case when " + late + " > 0 then md.c_amt else 0 end as c_lateamt,"
        + " mh.c_leavedate as c_mleavedate, " + real + " as c_ileavedate, " + late + " as c_laterdays, md.c_seqno"
        + " from DBA.tbt_manufactureh as mh inner join DBA.tbt_manufactured as md on mh.c_manunum = md.c_mununum"
        + " left join DBA.tba_splcod as sp on sp.c_splnum = mh.c_splnum"
        + " left join DBA.tba_goocod as gd on gd.c_goonum = md.c_goonum"
        + " where mh.c_status in ('2','5','6','9') and mh.c_leavedate between ? and ?"
        + " and (? = '' or mh.c_splnum = ?) and (? = '' or sp.c_splnam like ?)) as t"
        + " order by c_splnum, c_manunum, c_seqno";
    PreparedStatement ps = conn.prepareStatement(sql);
    int i = 1;
    ps.setString(i++, bdate);
    ps.setString(i++, edate);
    ps.setString(i++, splnum);
    ps.setString(i++, splnum);
    ps.setString(i++, splnam);
    ps.setString(i++, "%" + splnam + "%");
    return ps.executeQuery();
}
$$;
