/*
 * Severity written into each log line right after its timestamp.
 */
package br.com.garnotra.log;

public enum ETipoMessage {
	WARN, ERROR
}
