-- The device table as it stands before the migration, and the table that alarms are written to.
create table ZyXELDevice (
    id bigint(20) NOT NULL,
    type varchar(250) binary default NULL,
    mac varchar(250) binary default NULL,
    sgType int default 0,
    availableIPSecEntry varchar(250) binary default NULL,
    PRIMARY KEY (id)
);

create table alarm (
    id bigint(20) NOT NULL AUTO_INCREMENT,
    mac varchar(250) binary default NULL,
    severity tinyint NOT NULL,
    message varchar(250) default NULL,
    PRIMARY KEY (id)
);
