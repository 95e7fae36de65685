-- Defines the stand-in server's functions that the console calls.
CREATE TABLE IF NOT EXISTS sa_server_options(option text PRIMARY KEY, value text);
INSERT INTO sa_server_options VALUES ('disable_connections', 'OFF'), ('request_level_logging', 'OFF'),
  ('remember_last_statement', 'ON'), ('liveness_timeout', '120'), ('quitting_time', '') ON CONFLICT DO NOTHING;

CREATE OR REPLACE FUNCTION property(name text) RETURNS text LANGUAGE sql STABLE AS $$
  SELECT CASE WHEN lower(name) = 'name' THEN current_setting('cluster_name')
    ELSE coalesce((SELECT o.value FROM sa_server_options o WHERE o.option = lower(name)),
                  current_setting(name, true)) END
$$;

CREATE OR REPLACE PROCEDURE sa_server_option(option text, value text) LANGUAGE plpgsql AS $$
DECLARE o text := lower(option); v text := trim(value);
BEGIN
  IF o IN ('disable_connections', 'request_level_logging', 'remember_last_statement') THEN
    v := upper(v);
    IF coalesce(v, '') NOT IN ('ON', 'OFF') THEN
      RAISE EXCEPTION 'invalid value for %: % (must be ON or OFF)', o, value;
    END IF;
  ELSIF o = 'liveness_timeout' THEN
    IF coalesce(v::int, -1) < 0 THEN
      RAISE EXCEPTION 'invalid value for %: % (must be seconds >= 0)', o, value;
    END IF;
  ELSIF o = 'quitting_time' THEN
    v := coalesce(v, '');
    IF v <> '' THEN PERFORM v::timestamp; END IF;
  ELSE
    RAISE EXCEPTION 'unknown server option: %', option;
  END IF;
  INSERT INTO sa_server_options VALUES (o, v)
    ON CONFLICT ON CONSTRAINT sa_server_options_pkey DO UPDATE SET value = excluded.value;
  RAISE LOG 'server option % set to %', o, v;
END $$;

CREATE OR REPLACE FUNCTION sa_conn_info() RETURNS TABLE(number int, name text, userid text,
    address text, state text, last_request timestamptz, last_statement text) LANGUAGE sql STABLE AS $$
  SELECT a.pid, a.application_name, a.usename::text, host(a.client_addr), a.state, a.state_change,
         CASE WHEN property('remember_last_statement') IS DISTINCT FROM 'OFF' THEN a.query END
  FROM pg_stat_activity a WHERE a.backend_type = 'client backend' ORDER BY a.pid
$$;

CREATE OR REPLACE FUNCTION sa_eng_properties() RETURNS TABLE(name text, value text, description text)
  LANGUAGE sql STABLE AS $$
  SELECT s.name, s.setting, s.short_desc FROM pg_settings s ORDER BY s.name
$$;

CREATE OR REPLACE FUNCTION sa_server_messages(after_line bigint) RETURNS TABLE(line_number bigint, message text)
  LANGUAGE sql VOLATILE AS $$
  SELECT t.n, t.l FROM string_to_table(regexp_replace(pg_read_file(pg_current_logfile()), E'\n$', ''), E'\n')
    WITH ORDINALITY AS t(l, n)
  WHERE t.n > after_line ORDER BY t.n
$$;
