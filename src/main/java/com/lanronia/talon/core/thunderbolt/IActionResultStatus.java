/*
 * Extends the Eclipse IStatus with an optional ActionResult and two status codes for action
 * success and failure.
 */
package com.lanronia.talon.core.thunderbolt;

import com.lanronia.dbobject.facilities.actions.ActionResult;

import org.eclipse.core.runtime.IStatus;

public interface IActionResultStatus extends IStatus
{
	public static final int ACTION_SUCCESS = 22;

	public static final int	ACTION_FAIL = 50;

	public ActionResult getActionResult();

	public boolean hasActionResult();

}
