package game.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GLTexture;
import com.badlogic.gdx.graphics.Texture;
import ludo.LudoGame;

/**
 * This class is mainly for loading different widgets in practaline a single
 * line of code
 * 
 *
 */
public class WidgetFactory {

	/**
	 * Loads a sprite from the asset loader
	 * 
	 * @param path
	 *            File name
	 * @param assetLoader
	 *            The asset loader
	 * @return The texture formated in a sprite
	 */
	public static Sprite loadSprite(String path,
			AssetManager assetLoader) {
		// The filter is set on the texture object the loader returns, so it also applies to every
		// other holder of that same object.
		Texture texture = assetLoader.get(path,
				Texture.class);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return new Sprite(texture);
	}

	/**
	 * Loads a texture with Linear minification and Linear magnification filters
	 * from the game's asset loader
	 * 
	 * @param path
	 *            the texture path
	 * @return returns the loaded texture
	 */
	public static Texture loadTexture(String path) {
		// This reads from LudoGame.instance.assetManager, so that instance and its asset manager
		// must exist before the call; there is no loader parameter to choose another source.
		Texture texture = LudoGame.instance.assetManager.get(path,
				Texture.class);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return texture;
	}

	/**
	 * Loads a texture with Linear minification and Linear magnification filters
	 * from the specified AssetManager
	 * 
	 * @param path
	 *            the texture path
	 * @param assetLoader
	 *            the asset loader from which the texture can be found
	 * @return returns the loaded texture
	 */
	public static Texture loadTexture(String path,
			AssetManager assetLoader) {
		// Returns the Texture itself, filtered the same way as the loadTexture above;
		// the image helpers below wrap it in a new Image.
		Texture texture = assetLoader.get(path,
				Texture.class);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return texture;
	}

	/**
	 * Loads a font and sets it's scaling
	 * 
	 * @param fontPath
	 *            the path to the font file
	 * @param scale
	 *            the font scaling in float value
	 * @return returns the modifed font ready to be used as a LabelStyle
	 */
	public static BitmapFont createFont(String fontPath, float scale) {
		// Each call builds a new font from an internal file, so every call yields a separate font
		// object with its own texture that the caller owns and must dispose.
		BitmapFont font = new BitmapFont(
				Gdx.files.internal(fontPath));
		// Scale multiplies glyph size; with 0.5, glyphs with a line height of 32 are drawn 16
		// high.
		font.getData().setScale(scale, scale);
		// Only the texture of the font's first region gets linear filtering, which smooths glyphs
		// drawn at the scale set above.
		GLTexture texture = font.getRegion().getTexture();
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return font;
	}

	/**
	 * Adds a <code>TextureRegion</code> to the specified <code>Group</code>, by
	 * specifing only the position x and y, scale x and y. Once added into the
	 * group the user should further configure the new actors visiblity or add
	 * touchable property to the actors.
	 * 
	 * @param group
	 *            Adds the actor to the specified group
	 * @param region
	 *            specifies the region to be added
	 * @param posX
	 *            Sets the initial X position of the newly added image
	 * @param posY
	 *            Sets the initial Y position of the newly added image
	 * @param width
	 *            Sets the initial width of the newly added image
	 * @param height
	 *            Sets the initial height of the newly added image
	 * @param scaleX
	 *            Sets the initial ScaleX scale
	 * @param scaleY
	 *            Sets the initial ScaleY scale
	 * @param visible
	 *            Sets the image visible or not-visible
	 * @param touchable
	 *            Sets if the actor should be touchable by gives
	 *            <code>Touchable.disabled</code> to set not-touchable or
	 *            <code>Touchable.enabled</code> to set the actor touchable
	 * @return returns the newly created image
	 */
	public static Image addImage(Group group, Sprite region,
			float posX, float posY, float width, float height, float scaleX,
			float scaleY, boolean visible, Touchable touchable) {
		Image img = new Image(region);
		img.setPosition(posX, posY);
		img.setSize(width, height);
		// The origin must be set after setSize so it is the centre of the final size; for width
		// 100 and height 60 it is (50, 30), and the scale then shrinks or grows the image around
		// that point while posX and posY stay the unscaled bottom-left corner.
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
		img.setScale(scaleX, scaleY);
		img.setVisible(visible);
		img.setTouchable(touchable);
		// The actor joins the group only after all properties are set and draws above the children
		// added before it.
		group.addActor(img);
		return img;

	}

	/**
	 * Adds a sprite image by specifing only the position x and y, scale x and
	 * y. Once added into the group the user should further configure the new
	 * actors visiblity or add touchable property to the actors.
	 * 
	 * @param group
	 *            Adds the actor to the specified group
	 * @param region
	 *            specifies the sprite to be added
	 * @param posX
	 *            Sets the initial X position of the newly added image
	 * @param posY
	 *            Sets the initial Y position of the newly added image
	 * @param width
	 *            Sets the initial width of the newly added image
	 * @param height
	 *            Sets the initial height of the newly added image
	 * @param scaleX
	 *            Sets the initial ScaleX scale
	 * @param scaleY
	 *            Sets the initial ScaleY scale
	 * @param visible
	 *            Sets the image visible or not-visible
	 * @param touchable
	 *            Sets if the actor should be touchable by gives
	 *            <code>Touchable.disabled</code> to set not-touchable or
	 *            <code>Touchable.enabled</code> to set the actor touchable
	 * @param assetLoader
	 *            the assetloader which contains the sprite
	 * @return returns the newly created Image
	 */
	public static Image addSpriteImage(Group group, Sprite region,
			float posX, float posY, float width, float height, float scaleX,
			float scaleY, boolean visible, Touchable touchable,
			AssetManager assetLoader) {
		// The setup matches addImage step for step; the region is used exactly as passed in.
		Image img = new Image(region);
		img.setPosition(posX, posY);
		img.setSize(width, height);
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
		img.setScale(scaleX, scaleY);
		img.setVisible(visible);
		img.setTouchable(touchable);
		group.addActor(img);
		return img;

	}

	/**
	 * Adds a <code>Texture</code> image by specifing only the position x and
	 * y, scale x and y. Once added into the group the user should further
	 * configure the new actors visiblity or add touchable property to the
	 * actors.
	 * 
	 * @param group
	 *            Adds the actor to the specified group
	 * @param region
	 *            specifies the texture to be added
	 * @param posX
	 *            Sets the initial X position of the newly added image
	 * @param posY
	 *            Sets the initial Y position of the newly added image
	 * @param width
	 *            Sets the initial width of the newly added image
	 * @param height
	 *            Sets the initial height of the newly added image
	 * @param scaleX
	 *            Sets the initial ScaleX scale
	 * @param scaleY
	 *            Sets the initial ScaleY scale
	 * @param visible
	 *            Sets the image visible or not-visible
	 * @param touchable
	 *            Sets if the actor should be touchable by gives
	 *            <code>Touchable.disabled</code> to set not-touchable or
	 *            <code>Touchable.enabled</code> to set the actor touchable
	 * @param assetLoader
	 *            the assetloader which contains the texture
	 * @return returns the newly created Image
	 */
	public static Image addTextureImage(Group group, Texture region,
			float posX, float posY, float width, float height, float scaleX,
			float scaleY, boolean visible, Touchable touchable,
			AssetManager assetLoader) {
		// Same steps as addImage, with the Image built straight from a Texture rather than a
		// region.
		Image img = new Image(region);
		img.setPosition(posX, posY);
		img.setSize(width, height);
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
		img.setScale(scaleX, scaleY);
		img.setVisible(visible);
		img.setTouchable(touchable);
		group.addActor(img);
		return img;

	}

	/**
	 * Adds a <code>Texture</code> image by specifing only the position x
	 * and y, scale x and y. Once added into the group the user should further
	 * configure the new actors visiblity or add touchable property to the
	 * actors.
	 * 
	 * @param group
	 *            Adds the actor to the specified group
	 * @param path
	 *            specifies the texture path from the AssetManager
	 * @param posX
	 *            Sets the initial X position of the newly added image
	 * @param posY
	 *            Sets the initial Y position of the newly added image
	 * @param width
	 *            Sets the initial width of the newly added image
	 * @param height
	 *            Sets the initial height of the newly added image
	 * @param scaleX
	 *            Sets the initial ScaleX scale
	 * @param scaleY
	 *            Sets the initial ScaleY scale
	 * @param visible
	 *            Sets the image visible or not-visible
	 * @param touchable
	 *            Sets if the actor should be touchable by gives
	 *            <code>Touchable.disabled</code> to set not-touchable or
	 *            <code>Touchable.enabled</code> to set the actor touchable
	 * @param assetLoader
	 *            the assetloader which the specified path contains
	 * @return returns the newly created Image
	 */
	public static Image addPathImage(Group group, String path, float posX,
			float posY, float width, float height, float scaleX, float scaleY,
			boolean visible, Touchable touchable, AssetManager assetLoader) {
		// The texture is fetched by path with linear filtering applied, and each call creates a
		// new Image over that same texture object.
		Image img = new Image(loadTexture(path, assetLoader));
		img.setPosition(posX, posY);
		img.setSize(width, height);
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
		img.setScale(scaleX, scaleY);
		img.setVisible(visible);
		img.setTouchable(touchable);
		group.addActor(img);
		return img;
	}

	/**
	 * Adds a <code>Texture</code> image by specifing only the position x
	 * and y, scale x and y. Once added into the group the user should further
	 * configure the new actors visiblity or add touchable property to the
	 * actors.
	 * 
	 * 
	 * @param group
	 *            Adds the actor to the specified group
	 * @param path
	 *            specifies the texture path from the AssetManager
	 * @param posX
	 *            Sets the initial X position of the newly added image
	 * @param posY
	 *            Sets the initial Y position of the newly added image
	 * @param width
	 *            Sets the initial width of the newly added image
	 * @param height
	 *            Sets the initial height of the newly added image
	 * @param scaleXY
	 *            Sets the initial ScaleXY scale
	 * @param visible
	 *            Sets the image visible or not-visible
	 * @param touchable
	 *            Sets if the actor should be touchable by gives
	 *            <code>Touchable.disabled</code> to set not-touchable or
	 *            <code>Touchable.enabled</code> to set the actor touchable
	 * @param name
	 *            Specifies a new label for the newly created image
	 * @param assetLoader
	 *            the assetloader which the specified path contains
	 * @return returns the newly created Image
	 */
	public static Image addNamedImage(Group group, String path, float posX,
			float posY, float width, float height, float scaleXY,
			boolean visible, Touchable touchable, String name,
			AssetManager assetLoader) {
		Image img = new Image(loadTexture(path, assetLoader));
		img.setPosition(posX, posY);
		img.setSize(width, height);
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
		img.setScale(scaleXY, scaleXY);
		img.setVisible(visible);
		img.setTouchable(touchable);
		// The name lets the image be found later with the group's findActor; names are not checked
		// for uniqueness, so with duplicates that lookup returns only the first match.
		img.setName(name);
		group.addActor(img);
		return img;
	}

	/**
	 * Adds a <code>Texture</code> image by specifing only the position x
	 * and y, scale xy. Once added into the group the user should further
	 * configure the new actors visiblity or add touchable property to the
	 * actors. See addImage for more exact scaleXY level controls
	 * 
	 * @param group
	 *            Adds the actor to the specified group
	 * @param path
	 *            specifies the texture path from the AssetManager
	 * @param posX
	 *            Sets the initial X position of the newly added image
	 * @param posY
	 *            Sets the initial Y position of the newly added image
	 * @param width
	 *            Sets the initial width of the newly added image
	 * @param height
	 *            Sets the initial height of the newly added image
	 * @param scaleXY
	 *            Sets the initial ScaleXY scale
	 * @param visible
	 *            Sets the image visible or not-visible
	 * @param touchable
	 *            Sets if the actor should be touchable by gives
	 *            <code>Touchable.disabled</code> to set not-touchable or
	 *            <code>Touchable.enabled</code> to set the actor touchable
	 * @param assetLoader
	 *            the assetloader which the specified path contains
	 * @return returns the newly created Image
	 */
	public static Image addScaledImage(Group group, String path, float posX,
			float posY, float width, float height, float scaleXY,
			boolean visible, Touchable touchable, AssetManager assetLoader) {
		Image img = new Image(loadTexture(path, assetLoader));
		img.setPosition(posX, posY);
		img.setSize(width, height);
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
		// One factor scales both axes; 0.5 halves the width and the height around the centre
		// origin.
		img.setScale(scaleXY, scaleXY);
		img.setVisible(visible);
		img.setTouchable(touchable);
		group.addActor(img);
		return img;

	}

	/**
	 * Adds a <code>Texture</code> image by specifing only the position x
	 * and y, scale xy. Once added into the group the user should further
	 * configure the new actors visiblity or add touchable property to the
	 * actors. See addImage for more exact scaleXY level controls
	 * 
	 * @param group
	 *            Adds the actor to the specified group
	 * @param path
	 *            specifies the texture path from the AssetManager
	 * @param posX
	 *            Sets the initial X position of the newly added image
	 * @param posY
	 *            Sets the initial Y position of the newly added image
	 * @param width
	 *            Sets the initial width of the newly added image
	 * @param height
	 *            Sets the initial height of the newly added image
	 * @param scaleXY
	 *            Sets the initial ScaleXY scale
	 * @param visible
	 *            Sets the image visible or not-visible
	 * @param touchable
	 *            Sets if the actor should be touchable by gives
	 *            <code>Touchable.disabled</code> to set not-touchable or
	 *            <code>Touchable.enabled</code> to set the actor touchable
	 * @param assetLoader
	 *            the assetloader which the specified path contains
	 * @param name
	 *            Specifies a new label for the newly created image
	 * @return returns the newly created Image
	 */
	public static Image addNamedScaledImage(Group group, String path,
			float posX, float posY, float width, float height, float scaleXY,
			boolean visible, Touchable touchable, AssetManager assetLoader,
			String name) {
		Image img = new Image(loadTexture(path, assetLoader));
		img.setPosition(posX, posY);
		img.setSize(width, height);
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
		// The single-argument setScale sets X and Y to the same factor, as in addScaledImage.
		img.setScale(scaleXY);
		img.setVisible(visible);
		img.setTouchable(touchable);
		img.setName(name);
		group.addActor(img);
		return img;
	}
	
	/**
	 * Adds a <code>TextureRegion</code> with custom flip x or y flags by specifing only the position x
	 * and y, scale xy. Once added into the group the user should further
	 * configure the new actors visiblity or add touchable property to the
	 * actors. See addImage for more exact scaleXY level controls
	 * 
	 * @param group
	 *            Adds the actor to the specified group
	 * @param path
	 *            specifies the texture path from the AssetManager
	 * @param posX
	 *            Sets the initial X position of the newly added image
	 * @param posY
	 *            Sets the initial Y position of the newly added image
	 * @param width
	 *            Sets the initial width of the newly added image
	 * @param height
	 *            Sets the initial height of the newly added image
	 * @param scaleXY
	 *            Sets the initial ScaleXY scale
	 * @param visible
	 *            Sets the image visible or not-visible
	 * @param touchable
	 *            Sets if the actor should be touchable by gives
	 *            <code>Touchable.disabled</code> to set not-touchable or
	 *            <code>Touchable.enabled</code> to set the actor touchable
	 * @param assetLoader
	 *            the assetloader which the specified path contains
	 * @return returns the newly created Image
	 */
	public static Image addImageWithFlags(Group group, String path, float posX,
			float posY, float width, float height, float scaleXY,
			boolean visible, Touchable touchable, AssetManager assetLoader,boolean flipX,boolean flipY) {
		// A new region object is made on each call, so what is set on it here touches no other
		// image built from the same path.
		Sprite region = new Sprite(loadTexture(path, assetLoader));
		region.flip(flipX,flipY);
		Image img = new Image(region);
		img.setPosition(posX, posY);
		img.setSize(width, height);
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
		img.setScale(scaleXY, scaleXY);
		img.setVisible(visible);
		img.setTouchable(touchable);
		group.addActor(img);
		return img;
	}
	
	/**
	 * Adds a tinted <code>Texture</code> image by specifing only the position x
	 * and y, scale x and y. Once added into the group the user should further
	 * configure the new actors visiblity or add touchable property to the
	 * actors. See addImage for more exact scaleXY level controls
	 * 
	 * @param group
	 *            Adds the actor to the specified group
	 * @param path
	 *            specifies the texture path from the AssetManager
	 * @param posX
	 *            Sets the initial X position of the newly added image
	 * @param posY
	 *            Sets the initial Y position of the newly added image
	 * @param width
	 *            Sets the initial width of the newly added image
	 * @param height
	 *            Sets the initial height of the newly added image
	 * @param scaleX
	 *            Sets the initial ScaleX scale
	 * @param scaleY
	 *            Sets the initial ScaleY scale
	 * @param visible
	 *            Sets the image visible or not-visible
	 * @param touchable
	 *            Sets if the actor should be touchable by gives
	 *            <code>Touchable.disabled</code> to set not-touchable or
	 *            <code>Touchable.enabled</code> to set the actor touchable
	 * @param assetLoader
	 *            the assetloader which the specified path contains
	 * @return returns the newly created Image
	 */
	public static Image addTintedImage(Group group, String path,
			Color color, float posX, float posY, float width,
			float height, float scaleX, float scaleY, boolean visible,
			Touchable touchable, AssetManager assetLoader) {
		Image img = new Image(loadTexture(path, assetLoader));
		img.setPosition(posX, posY);
		img.setSize(width, height);
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
		img.setScale(scaleX, scaleY);
		img.setVisible(visible);
		img.setTouchable(touchable);
		// The tint multiplies the texture colours; WHITE leaves the image unchanged, while (1, 0,
		// 0, 1) keeps only its red channel.
		img.setColor(color);
		group.addActor(img);
		return img;
	}
	
	/**
	 * Adds a tinted <code>Texture</code> image by specifing only the position x
	 * and y, scale xy. Once added into the group the user should further
	 * configure the new actors visiblity or add touchable property to the
	 * actors. Also allows to add a name.
	 * 
	 * @param group
	 *            Adds the actor to the specified group
	 * @param path
	 *            specifies the texture path from the AssetManager
	 * @param posX
	 *            Sets the initial X position of the newly added image
	 * @param posY
	 *            Sets the initial Y position of the newly added image
	 * @param width
	 *            Sets the initial width of the newly added image
	 * @param height
	 *            Sets the initial height of the newly added image
	 * @param scale
	 *            Sets the initial ScaleXY scale
	 * @param visible
	 *            Sets the image visible or not-visible
	 * @param touchable
	 *            Sets if the actor should be touchable by gives
	 *            <code>Touchable.disabled</code> to set not-touchable or
	 *            <code>Touchable.enabled</code> to set the actor touchable
	 * @param assetLoader
	 *            the assetloader which the specified path contains
	 * @param name
	 *            Specifies a new label for the newly created image
	 * @return returns the newly created Image
	 */
	public static Image addNamedTintedImage(Group group, String path,
			Color color, float posX, float posY, float width,
			float height, float scale, boolean visible, Touchable touchable,
			String name, AssetManager assetLoader) {
		// Same as addTintedImage with one scale for both axes and a name for later lookup.
		Image img = new Image(loadTexture(path, assetLoader));
		img.setPosition(posX, posY);
		img.setSize(width, height);
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
		img.setScale(scale, scale);
		img.setVisible(visible);
		img.setTouchable(touchable);
		img.setColor(color);
		img.setName(name);
		group.addActor(img);
		return img;

	}
	
	/**
	 * Adds a tinted <code>Texture</code> image by specifing only the position x
	 * and y, scale xy. Once added into the group the user should further
	 * configure the new actors visiblity or add touchable property to the
	 * actors. Also allies to name the newly created image
	 * 
	 * @param group
	 *            Adds the actor to the specified group
	 * @param path
	 *            specifies the texture path from the AssetManager
	 * @param posX
	 *            Sets the initial X position of the newly added image
	 * @param posY
	 *            Sets the initial Y position of the newly added image
	 * @param width
	 *            Sets the initial width of the newly added image
	 * @param height
	 *            Sets the initial height of the newly added image
	 * @param scale
	 *            Sets the initial ScaleXY scale
	 * @param visible
	 *            Sets the image visible or not-visible
	 * @param touchable
	 *            Sets if the actor should be touchable by gives
	 *            <code>Touchable.disabled</code> to set not-touchable or
	 *            <code>Touchable.enabled</code> to set the actor touchable
	 * @param assetLoader
	 *            the assetloader which the specified path contains
	 * @param name
	 *            Specifies a new label for the newly created image
	 * @return returns the newly created Image
	 */
	public static Image addNamedTintedScaledImage(Group group, String path,
			Color color, float posX, float posY, float width,
			float height, float scale, boolean visible, Touchable touchable,
			AssetManager assetLoader, String name) {
		// Identical to addNamedTintedImage except that assetLoader comes before name in the
		// parameter list.
		Image img = new Image(loadTexture(path, assetLoader));
		img.setPosition(posX, posY);
		img.setSize(width, height);
		img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
		img.setScale(scale, scale);
		img.setVisible(visible);
		img.setTouchable(touchable);
		img.setColor(color);
		img.setName(name);
		group.addActor(img);
		return img;
	}

	/**
	 * Adds a <code>Label</code> to the group with specifed parameters
	 * 
	 * @param group
	 *            Adds the actor to the specified group
	 * @param text
	 *            should contain the actual text which needs to be added
	 * @param font
	 *            specifies the font that should be used
	 * @param color
	 *            add a hexColor to the label
	 * @param posX
	 *            Sets the initial X position of the newly added image
	 * @param posY
	 *            Sets the initial Y position of the newly added image
	 * @param width
	 *            Sets the initial width of the newly added image
	 * @param height
	 *            Sets the initial height of the newly added image
	 * @param visible
	 *            Sets the image visible or not-visible
	 * @param touchable
	 *            Sets if the actor should be touchable by gives
	 *            <code>Touchable.disabled</code> to set not-touchable or
	 *            <code>Touchable.enabled</code> to set the actor touchable
	 * @param textWrapable
	 *            allows to specify if the label should wrap around with longer
	 *            texts or text should be cropped.
	 * @param alignment
	 *            the alignment of the text within the label
	 * @return returns newly created Label
	 */
	public static Label addLabel(Group group, String text, BitmapFont font,
			Color color, float posX, float posY, float width, float height,
			boolean visible, Touchable touchable, boolean textWrapable,
			int alignment) {
		// Each label gets its own LabelStyle, while the font object is the one the caller passed
		// in.
		Label.LabelStyle labelStyle = new Label.LabelStyle(font, color);
		Label label = new Label(text, labelStyle);
		label.setPosition(posX, posY);
		label.setSize(width, height);
		label.setOrigin(label.getWidth() / 2, label.getHeight() / 2);
		label.setVisible(visible);
		label.setTouchable(touchable);
		// Wrapping breaks lines at the width set above, so the width must be set for wrapping to
		// take effect.
		label.setWrap(textWrapable);
		label.setAlignment(alignment);
		group.addActor(label);
		return label;
	}
	
	/**
	 * Adds a square <code>Label</code> to the group with specifed parameters
	 * 
	 * @param group
	 *            Adds the actor to the specified group
	 * @param text
	 *            should contain the actual text which needs to be added
	 * @param font
	 *            specifies the font that should be used
	 * @param color
	 *            Specifies a hex color for the text
	 * @param position_x
	 *            Sets the initial X position of the newly added image
	 * @param position_y
	 *            Sets the initial Y position of the newly added image
	 * @param size
	 *            Specifies the width/height size of the label
	 * @param alignment
	 *            the alignment of the text within the label
	 * @param visible
	 *            Sets the image visible or not-visible
	 * @param touchable
	 *            Sets if the actor should be touchable by gives
	 *            <code>Touchable.disabled</code> to set not-touchable or
	 *            <code>Touchable.enabled</code> to set the actor touchable
	 * @return returns newly created label
	 */
	public static Label addSquareLabel(Group group, String text, BitmapFont font,
			Color color, float position_x, float position_y, float size, int alignment,
			boolean visible, Touchable touchable) {

		Label.LabelStyle labelStyle = new Label.LabelStyle(font, color);
		Label label = new Label(text, labelStyle);
		label.setPosition(position_x, position_y);
		// Width and height both take size, giving a square label.
		label.setSize(size, size);
		label.setOrigin(label.getWidth() / 2, label.getHeight() / 2);
		label.setVisible(visible);
		label.setTouchable(touchable);
		label.setAlignment(alignment);
		group.addActor(label);
		return label;
	}
	/**
	 * Adds a square <code>Container.Label</code> to the group with specifed parameters
	 * 
	 * @param group
	 *            Adds the actor to the specified group
	 * @param text
	 *            should contain the actual text which needs to be added
	 * @param font
	 *            specifies the font that should be used
	 * @param color
	 *            Specifies a hex color for the text
	 * @param position_x
	 *            Sets the initial X position of the newly added image
	 * @param position_y
	 *            Sets the initial Y position of the newly added image
	 * @param size
	 *            Specifies the width/height size of the label
	 * @param visible
	 *            Sets the image visible or not-visible
	 * @param touchable
	 *            Sets if the actor should be touchable by gives
	 *            <code>Touchable.disabled</code> to set not-touchable or
	 *            <code>Touchable.enabled</code> to set the actor touchable
	 * @param alignment
	 *            the alignment of the text within the label
	 * @return returns newly created container holding the label
	 */
	public static Container<Label> addWrappedContainerLabel(Group group, String text, BitmapFont font,
			Color color, float position_x, float position_y, float size,
			 boolean visible, Touchable touchable,boolean wrap,int alignment,String name) {
		Label.LabelStyle labelStyle = new Label.LabelStyle(font, color);
		Label label = new Label(text, labelStyle);
		Container<Label> contLabel = new Container<Label>(label);
		// Transform must be on so the container's scale and rotation apply to the label it holds
		// when drawn.
		contLabel.setTransform(true);
		contLabel.setPosition(position_x, position_y);
		contLabel.setSize(size, size);
		// The origin is the centre of the square container, so scale and rotation actions pivot on
		// its middle.
		contLabel.setOrigin(contLabel.getWidth() / 2, contLabel.getHeight() / 2);
		contLabel.setVisible(visible);
		contLabel.setTouchable(touchable);
		label.setWrap(wrap);
		label.setAlignment(alignment);
		// The name is set on the inner label, so a lookup by that name yields the Label rather
		// than the container returned here.
		label.setName(name);
		// Only the container is added to the group; the label is reached as its child.
		group.addActor(contLabel);
		return contLabel;
	}
}
