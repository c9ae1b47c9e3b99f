package unnamed;

import com.talvitec.model.core.TalvitecElement;

/**
 * TalvitecElement with no behaviour of its own, only a public no-argument constructor.
 */
public class DefaultElement extends TalvitecElement
{
	public DefaultElement()
	{
	}
}
