/* ${name} driver for ${moduleName}: one function per initializer. */
#ifndef ${fileName?upper_case}_H
#define ${fileName?upper_case}_H

<#list initializers as initializer>
void ${moduleName}_${initializer.name}(void);
</#list>
<#if useInterrupt>
void ${moduleName}_ISR(void);
</#if>

#endif
