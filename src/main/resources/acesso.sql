-- Tabela de empresas lida por br.com.garnotra.empresa.dao.EmpresaDao (PostgreSQL)
CREATE SCHEMA IF NOT EXISTS acesso;

CREATE TABLE IF NOT EXISTS acesso.dc_empresa (
	cd_empresa        integer PRIMARY KEY,
	nm_empresa        varchar(100),
	nr_cnpj_empresa   bigint,
	id_empresa_fisica char(1),
	dt_pedido         date,
	dt_empresa        date,
	id_horario        varchar(10)
);
