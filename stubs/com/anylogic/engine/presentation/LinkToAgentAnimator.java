/*
 * Engine stand-in: what an agent hands its links to when they are drawn. Nothing draws in the
 * stand-in, so nothing implements it; agents only pass it on.
 */
package com.anylogic.engine.presentation;

import com.anylogic.engine.Agent;
import com.anylogic.engine.LinkToAgentCollection;

public interface LinkToAgentAnimator {

	void drawLink(Agent from, LinkToAgentCollection<?, ?> links, boolean flag1, boolean flag2);
}
