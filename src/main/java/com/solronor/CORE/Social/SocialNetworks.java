/*
 * Targets SocialFactory can build; each value maps to one ISocialNetwork class.
 */
package com.solronor.CORE.Social;

public	enum	SocialNetworks{
	Twitter,
	Facebook
}
