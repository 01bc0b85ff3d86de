/*
 * Parses a server reply array: the first element says whether the call succeeded and the rest are
 * payload values, so {"TRUE","ok"} gives success with values {"ok"}.
 */
package com.game.mrr.dialogs;

class ServerResponse {
    
    boolean success;
	String[] values;
	public ServerResponse(String[] strings) throws Exception {
	    if (strings == null || strings.length < 2) {
			throw new Exception("Неверные данные");
		}
		success = strings[0].equalsIgnoreCase("true");
		values = new String[strings.length - 1];
		System.arraycopy(strings, 1, values, 0, values.length);
	}
	
	public String getMessage() {
		return success ? "Операция выполнена" : values[0];
	}
	
	public String[] getValues() {
		return values;
	}
}
