/*
 * Contract for a named script function: execute gets the engine, which it uses to read the call's
 * arguments and push any result.
 */
package com.teltavel.extend;

public interface ScriptFunction {

	void execute(ScriptEngine param);
	
}
