package syrodor.vladmin;

import syrodor.realm.filesystem.CabinetEntry;
import syrodor.realm.filesystem.Directory;
import syrodor.realm.filesystem.EntryEvent;
import syrodor.realm.filesystem.EntryListener;
import syrodor.util.ObservableProperties;
import syrodor.vladmin.event.ValueEvent;
import syrodor.vladmin.event.WidgetEventAdapter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An in-memory model of a VLAdmin problem.
 */
public final class ProblemModel extends Document2 {
    
    /**
     * Listeners are called in registration order. A listener added twice is called twice, and
     * removeListener drops only its first occurrence.
     */
    private Vector listeners = new Vector();
    
    private String author = "";
    
    private String version = null;
    
    private String description = "";
    
    // The program sources of this problem.
    private Vector sources = new Vector();
    
    // The files of this problem.
    private Vector files = new Vector();
    
    // The root of the virtual filesystem of this problem.
    private Directory root = null;
    
    private Vector settings = new Vector();
    
    private Vector templates = new Vector();
    
    /**
     * One instance serves every setting. The source is found by identity, so the index is its
     * current position. Events from a setting no longer in the list are dropped, and modified is
     * left unchanged.
     */
    private PropertyChangeListener settingListener = new PropertyChangeListener() {
        public final void propertyChange(PropertyChangeEvent e) {
            // Determine the index of the setting that generated the change.
            int i, index = -1;
            for (i = 0; i < getSettings(ProblemModel.this).size(); i++) {
                if (getSettings(ProblemModel.this).elementAt(i) == e.getSource()) {
                    index = i; break;
                }
            }
            if (index == -1) return;
            // Notify any listeners of this change.
            ProblemModel.this.modified = true;
            // Carries the setting's index together with the property name and the old and new
            // values.
            ValueEvent valueEvent = new ValueEvent(ProblemModel.this, index, 
                e.getPropertyName(), e.getOldValue(), e.getNewValue());
            for (i = 0; i < getListeners(ProblemModel.this).size(); i++) {
                ((WidgetEventAdapter)getListeners(ProblemModel.this).elementAt(i)).
                    settingChanged(valueEvent);
            }
        }
    };
    
    /**
     * Same scheme as settingListener, applied to templates and calling templateChanged.
     */
    private PropertyChangeListener templateListener = 
    new PropertyChangeListener() {
        public final void propertyChange(PropertyChangeEvent e) {
            // Determine the index of the template that generated the event.
            int i, index = -1;
            for (i = 0; i < getTemplates(ProblemModel.this).size(); i++) {
                if (getTemplates(ProblemModel.this).elementAt(i) == e.getSource()) {
                    index = i;  break;
                }
            }
            if (index == -1) return;
            // Notify any listeners of this change.
            ProblemModel.this.modified = true;
            ValueEvent valueEvent = new ValueEvent(ProblemModel.this, index, 
                e.getPropertyName(), e.getOldValue(), e.getNewValue());
            for (i = 0; i < getListeners(ProblemModel.this).size(); i++) {
                ((WidgetEventAdapter)getListeners(ProblemModel.this).elementAt(i)).
                    templateChanged(valueEvent);
            }
        }
    };
    
    /**
     * Same scheme as settingListener, applied to sources and calling sourceChanged.
     */
    private PropertyChangeListener sourceListener = new PropertyChangeListener() {
        public final void propertyChange(PropertyChangeEvent e) {
            // Determine the index of the source that generated the event.
            int i, index = -1;
            for (i = 0; i < getSources(ProblemModel.this).size(); i++) {
                if (getSources(ProblemModel.this).elementAt(i) == e.getSource()) {
                    index = i; break;
                }
            }
            if (index == -1) return;
            // Notify any listeners of this change.
            ProblemModel.this.modified = true;
            ValueEvent valueEvent = new ValueEvent(ProblemModel.this, index, 
                e.getPropertyName(), e.getOldValue(), e.getNewValue());
            for (i = 0; i < getListeners(ProblemModel.this).size(); i++) {
                ((WidgetEventAdapter)getListeners(ProblemModel.this).elementAt(i)).
                    sourceChanged(valueEvent);
            }
        }
    };
    
    /**
     * Same scheme as settingListener, applied to files and calling fileChanged.
     */
    private PropertyChangeListener fileListener = new PropertyChangeListener() {
        public final void propertyChange(PropertyChangeEvent e) {
            // Determine the index of the file that generated the event.
            int i, index = -1;
            for (i = 0; i < getFiles(ProblemModel.this).size(); i++) {
                if (getFiles(ProblemModel.this).elementAt(i) == e.getSource()) {
                    index = i; break;
                }
            }
            if (index == -1) return;
            // Notify any listeners of this change.
            ProblemModel.this.modified = true;
            ValueEvent valueEvent = new ValueEvent(ProblemModel.this, index, 
                e.getPropertyName(), e.getOldValue(), e.getNewValue());
            for (i = 0; i < getListeners(ProblemModel.this).size(); i++) {
                ((WidgetEventAdapter)getListeners(ProblemModel.this).elementAt(i)).
                    fileChanged(valueEvent);
            }
        }
    };
    
    /**
     * One tracker is shared by every filesystem entry. It only marks the model modified and never
     * notifies listeners.
     */
    private DirtyTracker dirtyTracker = new DirtyTracker();
    
    /**
     * Register a GUI event listener with this object.
     */
    public final void addListener(WidgetEventAdapter listener) {
        listeners.addElement(listener);
    }
    
    /**
     * Unregister the GUI event listener from this object.
     */
    public final void removeListener(WidgetEventAdapter listener) {
        listeners.removeElement(listener);
    }
    
    /**
     * Unregisters every GUI event listener, once the problem's window has closed.
     */
    final void removeListeners() {
        listeners.removeAllElements();
    }
    
    // The set of problem property accessors and mutators. All property 
    // changes are posted to all of the active listeners once the change has
    // succeeded in updating its internal reference.
    
    public final void setTitle(String title) {
        // The title is stored in the inherited name field but published under the key "title".
        // ProblemFrame matches on that key.
        String oldTitle = this.name;
        this.name = title;
        modified = true;
        fireChange("title", oldTitle, title);
    }
    
    /**
     * The old path is read before super.setPath replaces it. Listeners receive the key "url", not
     * "path".
     */
    public final void setPath(String path) {
        String oldPath = this.path;
        super.setPath(path);
        modified = true;
        fireChange("url", oldPath, path);
    }
    
    /**
     * @return the author property.
     */
    public final String getAuthor() {
        return this.author;
    }
    
    /**
     * Set the property.
     *
     * @param value The new property value.
     */
    public final void setAuthor(String value) {
        // Like the other setters, this marks the model modified and notifies listeners even when
        // the value is unchanged.
        String oldValue = this.author;
        this.author = value;
        modified = true;
        fireChange("author", oldValue, value);
    }
    
    public final void setVersion(String value) {
        String oldValue = this.version;
        this.version = value;
        modified = true;
        fireChange("version", oldValue, value);
    }
    
    /**
     * @return the description property.
     */
    public final String getDescription() {
        return this.description;
    }
    
    /**
     * Set the property.
     *
     * @param value The new property value.
     */
    public final void setDescription(String value) {
        String oldValue = this.description;
        this.description = value;
        modified = true;
        fireChange("description", oldValue, value);
    }
    
    /**
     * @return the number of global program settings in this model.
     */
    public final int getSettingCount() {
        return settings.size();
    }
    
    public final SettingsProperties getSetting(int index) {
        return (SettingsProperties)settings.elementAt(index);
    }
    
    /**
     * Add a new global program setting to the programs explicitly defined
     * within this problem model at the end of the program definition list.
     *
     * @param setting the new global program setting to add.
     * @see insertSetting()
     */
    public final void addSetting(SettingsProperties setting) {
        // The setting is appended and hooked before listeners run, so index size()-1 already names
        // the new element. Added events carry null as the old value and the setting as the new
        // value.
        settings.addElement(setting);
        setting.addListener(settingListener);
        // Notify all interested parties that a new setting was added.
        modified = true;
        int index = settings.size() - 1;
        ValueEvent valueEvent = new ValueEvent(this, index, null, setting);
        for (int i = 0; i < listeners.size(); i++) {
            ((WidgetEventAdapter)listeners.elementAt(i)).settingAdded(valueEvent);
        }
    }
    
    /**
     * Insert a newly created global program setting at a specific point within
     * the programs explicitly defined within this problem model at the specificed
     * location in the program list.
     *
     * @param setting the new global program setting to add.
     * @see addSetting()
     */
    public final void insertSetting(SettingsProperties setting, int index) {
        // index must be from 0 to size(). Otherwise insertElementAt throws before any listener is
        // attached or modified is set. Later settings shift up by one position.
        settings.insertElementAt(setting, index);
        setting.addListener(settingListener);
        // Notify all interested parties that a new setting was added.
        modified = true;
        ValueEvent valueEvent = new ValueEvent(this, index, null, setting);
        for (int i = 0; i < listeners.size(); i++) {
            ((WidgetEventAdapter)listeners.elementAt(i)).settingAdded(valueEvent);
        }
    }
    
    public final void removeSetting(int index) {
        // A bad index throws here, before anything changes. The change listener is detached before
        // removal, so the removed setting sends no more change events. The event carries the index
        // the setting had and null as the new value.
        SettingsProperties setting = (SettingsProperties)settings.elementAt(index);
        // Remove the property preferences listener.
        setting.removeListener(settingListener);
        // Remove the preferences entry from the set.
        settings.removeElementAt(index);
        // Notify all interested parties that a setting was removed.
        modified = true;
        ValueEvent valueEvent = new ValueEvent(this, index, setting, null);
        for (int i = 0; i < listeners.size(); i++) {
            ((WidgetEventAdapter)listeners.elementAt(i)).settingRemoved(valueEvent);
        }
    }
    
    public final int getTemplateCount() {
        return templates.size();
    }
    
    /**
     * Templates are Settings objects, unlike the SettingsProperties held in the settings list.
     */
    public final Settings getTemplate(int index) {
        return (Settings)templates.elementAt(index);
    }
    
    public final void addTemplate(Settings template) {
        templates.addElement(template);
        template.addListener(templateListener);
        // Notify all interested parties that a new template was added.
        modified = true;
        int index = templates.size() - 1;
        ValueEvent valueEvent = new ValueEvent(this, index, null, template);
        for (int i = 0; i < listeners.size(); i++) {
            ((WidgetEventAdapter)listeners.elementAt(i)).templateAdded(valueEvent);
        }
    }
    
    public final void insertTemplate(Settings template, int index) {
        // Same index rule as insertSetting: from 0 to size(), checked before any listener is
        // attached.
        templates.insertElementAt(template, index);
        template.addListener(templateListener);
        // Notify all interested parties that a new template was added.
        modified = true;
        ValueEvent valueEvent = new ValueEvent(this, index, null, template);
        for (int i = 0; i < listeners.size(); i++) {
            ((WidgetEventAdapter)listeners.elementAt(i)).templateAdded(valueEvent);
        }
    }
    
    public final void removeTemplate(int index) {
        // A bad index throws here, before the template is unhooked or removed.
        Settings template = (Settings)templates.elementAt(index);
        // Remove the template listener.
        template.removeListener(templateListener);
        // Remove the template from the set.
        templates.removeElementAt(index);
        // Notify all interested parties that a template was removed.
        modified = true;
        ValueEvent valueEvent = new ValueEvent(this, index, template, null);
        for (int i = 0; i < listeners.size(); i++) {
            ((WidgetEventAdapter)listeners.elementAt(i)).templateRemoved(valueEvent);
        }
    }
    
    /**
     * @return the number of program source entries in this model.
     */
    public final int getSourceCount() {
        return sources.size();
    }
    
    /**
     * Look up a program source entry of this model.
     * 
     * @return the requested program entry.
     * @param index the array index of the desired program entry.
     * @see getSourceCount()
     */
    public final ProblemSource getSource(int index) {      
        return (ProblemSource)sources.elementAt(index);
    }
    
    /**
     * Add a new program entry to the programs explicitly defined within this 
     * problem model at the end of the program definition list.
     *
     * @param source the new program definition to add.
     * @see insertSource()
     */
    public final void addSource(ProblemSource source) {
        sources.addElement(source);
        source.addListener(sourceListener);
        modified = true;
        // Notify all interested parties that a new Program was added.
        int index = sources.size() - 1;
        ValueEvent valueEvent = new ValueEvent(this, index, null, source);
        for (int i = 0; i < listeners.size(); i++) {
            ((WidgetEventAdapter)listeners.elementAt(i)).sourceAdded(valueEvent);
        }
    }
    
    /**
     * Insert a newly created  program into the programs explicitly defined within 
     * this problem model at the specificed location in the program list.
     *
     * @param source the new program definition to add.
     * @see addSource()
     */
    public final void insertSource(ProblemSource source, int index) {
        // index must be from 0 to size(). Sources after it shift up, so indices that listeners
        // hold for them become one too low.
        sources.insertElementAt(source, index);
        source.addListener(sourceListener);
        modified = true;
        // Notify all interested parties that a new program was added.
        ValueEvent valueEvent = new ValueEvent(this, index, null, source);
        for (int i = 0; i < listeners.size(); i++) {
            ((WidgetEventAdapter)listeners.elementAt(i)).sourceAdded(valueEvent);
        }
    }
    
    /**
     * Remove a program from the list of programs explicitly defined within this
     * problem model.
     *
     * @param index The index of the program entry within the program list.
     */
    public final void removeSource(int index) {
        // The source is unhooked before removal, so no sourceChanged event can report an index it
        // no longer has.
        ProblemSource source = (ProblemSource)sources.elementAt(index);
        source.removeListener(sourceListener);
        // Remove the program from the list.
        sources.removeElementAt(index);
        modified = true;
        // Notify all interested parties that a Program was removed.
        ValueEvent valueEvent = new ValueEvent(this, index, source, null);
        for (int i = 0; i < listeners.size(); i++) {
            ((WidgetEventAdapter)listeners.elementAt(i)).sourceRemoved(valueEvent);
        }
    }
    
    /**
     * @return the number of data file entries in this model.
     */
    public final int getFileCount() {
        return files.size();
    }
    
    public final ProblemFile getFile(int index) {
        return (ProblemFile)files.elementAt(index);
    }
    
    /**
     * Compute and return the indices of all files that reference the
     * specified source.
     */
    public final int[] findFileIndices(ProblemSource source) {
        // Construct an ordered list of file indices that reference the
        // specified source.
        Vector indices = new Vector();
        // Indices come out in ascending order, and the result is an empty array when no file
        // matches. contains compares with equals.
        for (int i = 0; i < files.size(); i++) {
            ProblemFile file = (ProblemFile)files.elementAt(i);
            // This local hides the sources field. It is the file's own list.
            Vector sources = file.getSpecies();
            if (sources.contains(source)) {
                // Add the referencing file index to the list.
                indices.addElement(new Integer(i));
            }
        }
        // Construct an array of integers from the list of indices within
        // the vector.
        int[] result = new int[indices.size()];
        for (int i = 0; i < indices.size(); i++) {
            result[i] = ((Integer)indices.elementAt(i)).intValue();
        }
        return result;
    }
    
    /**
     * Add a new file entry at the end of the files defined within this
     * project model.
     *
     * @param file the new file to add.
     * @see insertFile()
     */
    public final void addFile(ProblemFile file) {
        files.addElement(file);
        file.addListener(fileListener);
        modified = true;
        // Notify all interested parties that a file was added.
        int index = files.size() - 1;
        ValueEvent valueEvent = new ValueEvent(this, index, null, file);
        for (int i = 0; i < listeners.size(); i++) {
            ((WidgetEventAdapter)listeners.elementAt(i)).fileAdded(valueEvent);
        }
    }
    
    /**
     * Insert a file entry into the files explicitly defined within this
     * project model at the specified index.
     *
     * @param file the new file entry to add.
     * @param index The index of the file entry within the list of file definitions.
     * @see addFile()
     */
    public final void insertFile(ProblemFile file, int index) {
        // Same index rule as insertSource: from 0 to size(), checked before the listener is
        // attached.
        files.insertElementAt(file, index);
        file.addListener(fileListener);
        modified = true;
        // Notify all interested parties that a file was added.
        ValueEvent valueEvent = new ValueEvent(this, index, null, file);
        for (int i = 0; i < listeners.size(); i++) {
            ((WidgetEventAdapter)listeners.elementAt(i)).fileAdded(valueEvent);
        }
    }
    
    /**
     * Remove a file entry from the list of files explicitly defined within
     * this problem model.
     *
     * @param index The index of the file entry within the list of files.
     */
    public final void removeFile(int index) {
        // A bad index throws here, before the file is unhooked or removed.
        ProblemFile file = (ProblemFile)files.elementAt(index);
        file.removeListener(fileListener);
        // Remove the file from the list.
        files.removeElementAt(index);
        modified = true;
        // Notify all interested parties that a file was removed.
        ValueEvent valueEvent = new ValueEvent(this, index, file, null);
        for (int i = 0; i < listeners.size(); i++) {
            ((WidgetEventAdapter)listeners.elementAt(i)).fileRemoved(valueEvent);
        }
    }
    
    /**
     * @return the root node of the virtual filesystem used with this
     * problem model.
     */
    public final Directory getRoot() {
        return this.root;
    }
    
    /**
     * Set the virtual file filesystem for this problem model.
     *
     * @param value the new root-level directory node.
     */
    public final void setRoot(Directory value) {
        // value must be non-null, because attachListeners walks it at once. The tracker is
        // attached to every entry of the new tree.
        Directory oldRoot = this.root;
        if (oldRoot != null) detachListeners(oldRoot);
        this.root = value;
        attachListeners(root);
        modified = true;
        ValueEvent valueEvent = new ValueEvent(this, "root", oldRoot, root);
        Object element = null;
        for (int i = 0; i < listeners.size(); i++) {
            element = listeners.elementAt(i);
            ((WidgetEventAdapter)element).propertyChanged(valueEvent);
        }
    }
    
    /**
     * Define a Vector containing all nodes within the active file filesystem
     * whose solution references the specified source.
     *
     * @param source the source to search for within any file to which
     * the virtual file filesystem stores it.
     * @return a Vector containing all matching virtual files.
     */
    public final Vector findReferencingNodes(ProblemSource source) {
        // Create the list of matching virtual file filesystem nodes.
        Vector matchingNodes = new Vector();
        // Recursively search the filesystem for all entries referencing
        // the source.
        collectMatches(source, root, matchingNodes);
        return matchingNodes;
    }
    
    private void collectMatches(ProblemSource source, CabinetEntry parent, 
                                Vector matchingFiles) {
        // Recursively search all children, if any.
        if (parent.isFolder()) {
            // A directory whose children cannot be listed is still checked as a match itself.
            try {
                Enumeration children = parent.children();
                while (children.hasMoreElements()) {
                    CabinetEntry child = (CabinetEntry)children.nextElement();
                    collectMatches(source, child, matchingFiles);
                }
            } catch (Exception exception) {
                // Ignore this directory if its children cannot be obtained.
            }
        }
        // Check whether the content of this entry is a solution that
        // references the specified source.
        if (parent.getContent() instanceof Solution) {
            Solution solution = (Solution)parent.getContent();
            Vector species = solution.getSpecies();
            // If the solution contains the target source.
            if (species.contains(source)) {
                // Add the target parent node to the list.
                matchingFiles.addElement(parent);
            }
        }
    }
    
    /**
     * Attaches the dirty tracker to the entry and to every descendant. Content that is both
     * ObservableProperties and a Document gets only the properties listener, because that check
     * comes first.
     */
    private void attachListeners(CabinetEntry entry) {
        // If the entryType is a directory node.
        if (entry.isFolder()) {
            // Recursively listen to all children.
            try {
                // If listing fails part-way, children already visited keep their listeners, and
                // the entry itself is still hooked below.
                Enumeration children = entry.children();
                while (children.hasMoreElements()) {
                    CabinetEntry child = (CabinetEntry)children.nextElement();
                    attachListeners(child);
                }
            }
            // Ignore children that cannot be obtained.
            catch (Exception exception) { }
        }
        entry.addEntryListener(dirtyTracker);
        if (entry.getContent() instanceof ObservableProperties) {
            ObservableProperties props = (ObservableProperties)entry.getContent();
            props.addListener(dirtyTracker);
        }
        else if (entry.getContent() instanceof javax.swing.text.Document) {
            javax.swing.text.Document document = 
            (javax.swing.text.Document)entry.getContent();
            document.addDocumentListener(dirtyTracker);
        }
    }
    
    /**
     * Must mirror attachListeners exactly, so that a detached subtree stops marking the model
     * modified.
     */
    private void detachListeners(CabinetEntry entry) {
        // If the entryType is a directory node.
        if (entry.isFolder()) {
            // Recursively stop listening to all children.
            try {
                Enumeration children = entry.children();
                while (children.hasMoreElements()) {
                    CabinetEntry child = (CabinetEntry)children.nextElement();
                    detachListeners(child);
                }
            }
            // Ignore children that cannot be obtained.
            catch (Exception exception) { }
        }
        entry.removeEntryListener(dirtyTracker);
        if (entry.getContent() instanceof ObservableProperties) {
            ObservableProperties props = (ObservableProperties)entry.getContent();
            props.removeListener(dirtyTracker);
        }
        else if (entry.getContent() instanceof javax.swing.text.Document) {
            javax.swing.text.Document document = 
            (javax.swing.text.Document)entry.getContent();
            document.removeDocumentListener(dirtyTracker);
        }
    }
    
    /**
     * Property events carry a key and no index, unlike the list events.
     */
    private void fireChange(String property, Object oldValue, Object newValue) {
        // Notify all listeners of the property change.
        ValueEvent e = new ValueEvent(this, property, oldValue, newValue);
        for (int i = 0; i < listeners.size(); i++) {
            ((WidgetEventAdapter)listeners.elementAt(i)).propertyChanged(e);
        }
    }
    
    /**
     * These accessors return the live Vectors, not copies. The anonymous listeners look up indices
     * through them.
     */
    static final Vector getSettings(ProblemModel model) {
        return model.settings;
    }
    
    static final Vector getListeners(ProblemModel model) {
        return model.listeners;
    }
    
    static final Vector getTemplates(ProblemModel model) {
        return model.templates;
    }
    
    static final Vector getSources(ProblemModel model) {
        return model.sources;
    }
    
    static final Vector getFiles(ProblemModel model) {
        return model.files;
    }
    
    /**
     * Called by DirtyTracker so that subtrees inserted into or deleted from the filesystem are
     * hooked or unhooked as a whole.
     */
    static final void attachTree(ProblemModel model, CabinetEntry entry) {
        model.attachListeners(entry);
    }
    
    static final void detachTree(ProblemModel model, CabinetEntry entry) {
        model.detachListeners(entry);
    }
    
    /**
     * Marks the owning model modified on any filesystem, properties or document change. It never
     * notifies model listeners.
     */
    final class DirtyTracker implements PropertyChangeListener, 
        EntryListener, DocumentListener {
    
        private final ProblemModel owner;
        
        DirtyTracker() {
            this.owner = ProblemModel.this;
        }
        
        public final void propertyChange(PropertyChangeEvent e) {
            owner.modified = true;
        }
        
        public final void contentChanged(EntryEvent event) {
            owner.modified = true;
        }
        
        public final void propertiesChanged(EntryEvent event) {
            owner.modified = true;
        }
        
        public final void entryChanged(EntryEvent event) {
            owner.modified = true;
        }
        
        public final void childAdded(EntryEvent event) {
            // The inserted subtree is hooked before the model is marked, so later edits inside it
            // are tracked too.
            ProblemModel.attachTree(owner, event.getEntry());
            owner.modified = true;
        }
        
        public final void childRemoved(EntryEvent event) {
            // Unhooking the deleted subtree stops its later edits from marking this model
            // modified.
            ProblemModel.detachTree(owner, event.getEntry());
            owner.modified = true;
        }
        
        public final void insertUpdate(DocumentEvent e) {
            owner.modified = true;
        }
        
        public final void removeUpdate(DocumentEvent e) {
            owner.modified = true;
        }
        
        public final void changedUpdate(DocumentEvent e) {
            owner.modified = true;
        }
        
    }
}
